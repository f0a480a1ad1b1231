/*
 * Wraps SOAP 1.1 web-service operations for orders, complaints, complaint responses,
 * notifications, items, units, balances and statements behind plain Java methods that each return
 * the server's reply as a String. Every method follows the same path. It creates a request
 * SoapObject in the shared target namespace under an operation name and attaches named parameters
 * as PropertyInfo entries. It then wraps the request in a .NET-mode envelope, posts it
 * synchronously through a fresh HttpTransportSE to a fixed endpoint with an operation-specific
 * action URI, and returns the text of the response. Most methods turn any failure into the
 * exception's text and return it; SaveUserOrdersmart and SaveComplaint throw instead. Only
 * GetNotificationList reads state from outside its arguments, a static user id.
 */
package com.lanrilin.metsmartdealer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds only constant fields and builds every request, envelope and transport inside each call, so
 * one instance can serve any number of calls and nothing carries over from one call to the next.
 */
public class Delercallsoap {

    /**
     * Action URI for the authentication operation, built as the target namespace followed by
     * OPERATION_NAME; the literal action strings in each method below have the same
     * namespace-plus-operation shape.
     */
    public final String SOAP_ACTION = "http://ordering.example/AuthenticateUser";
    public final String OPERATION_NAME = "AuthenticateUser";
    /**
     * Namespace of every request object built here; ksoap2 writes the operation element, and in
     * .NET mode its parameters, in this namespace, so it has to match the namespace the service
     * declares.
     */
    public final String WSDL_TARGET_NAMESPACE = "http://ordering.example/";
    /**
     * Endpoint of the dealer service; each method passes its own endpoint literal to
     * HttpTransportSE, and a few of those point at other service files on the same host.
     */
    public final String SOAP_ADDRESS = "http://soap-host.example/MET/Dl_DealerServices.asmx";


    /**
     * Sends an order that the caller has already serialised into text, together with company, user
     * and date, to the SaveUserOrder operation, and returns the server's reply text. The Java
     * parameter fromdate goes out under the wire name orderDate. It is one of only two methods
     * here that never hand back an error string.
     */
    public String SaveUserOrdersmart(String usersaveordersmart, long companyid, String userid, String fromdate) {
        // The operation name is SaveUserOrder, not the Java method's name; it and the action URI
        // further down must name the same operation.
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveUserOrder");
        // Each parameter is a PropertyInfo whose name is the wire element name and whose value is
        // written as text. addProperty appends it, so the XML order follows the order of these
        // blocks.
        PropertyInfo vsaveusersaveordersmart = new PropertyInfo();

        vsaveusersaveordersmart.setName("jsonOrderString");
        vsaveusersaveordersmart.setValue(usersaveordersmart);
        vsaveusersaveordersmart.setType(String.class);
        request.addProperty(vsaveusersaveordersmart);
        PropertyInfo vsavecompanyid = new PropertyInfo();
        // The wire name here is companyId with a capital I, while the other operations use
        // lowercase companyid; XML element names are case-sensitive, so each must match what its
        // operation declares.
        vsavecompanyid.setName("companyId");
        // The primitive long is boxed to Long here; the type hint set on the next line picks the
        // schema type ksoap2 labels it with, and the text sent is the number's decimal form.
        vsavecompanyid.setValue(companyid);
        vsavecompanyid.setType(Long.class);
        request.addProperty(vsavecompanyid);
        PropertyInfo vsaveusreid = new PropertyInfo();
        vsaveusreid.setName("userid");
        vsaveusreid.setValue(userid);
        vsaveusreid.setType(String.class);
        request.addProperty(vsaveusreid);
        PropertyInfo vsavefromdate = new PropertyInfo();
        vsavefromdate.setName("orderDate");
        vsavefromdate.setValue(fromdate);
        vsavefromdate.setType(String.class);
        request.addProperty(vsavefromdate);
        // SOAP 1.1 envelope; for 1.1 the action string passed to call is sent as the SOAPAction
        // HTTP header, which ASMX services use to pick the operation.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //MET / Dl_DealerServices.asmx / SaveUserOrder(string jsonOrderString, long companyId, string userid, string orderDate)
        envelope.dotNet = true;
        // dotNet, set just above, makes ksoap2 write the parameters qualified in the request
        // namespace, which ASMX services need in order to bind them by name. The body object must
        // be set before call runs.
        envelope.setOutputSoapObject(request);

        // A new transport per call; call blocks the current thread until the reply arrives or the
        // connection fails, so callers should keep it off any thread that must stay responsive.
        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionSaveUserOrder = "http://ordering.example/SaveUserOrder";
        Object response = null;
        try {
            // On success the envelope holds the parsed reply. A SOAP fault in the body makes
            // getResponse throw, so server-side errors reach the catch just like network errors.
            androidHttpTransport.call(requestSOAPActionSaveUserOrder, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            // A failed call is thrown on, so the caller can keep what was not saved.
            throw new RuntimeException(e);
        }
        // For a simple string result, ksoap2 gives back a primitive whose toString is the bare
        // text, so the caller gets the raw payload the service produced.
        return response.toString();
    }



    /**
     * Asks the service to delete a complaint for this company and user, and returns the reply
     * text. On any failure it returns the exception text through the same path, so callers can
     * tell success from failure only by the content of the string.
     */
    public String DeleteDealerComplaint(long companyid, String userid, String complaintid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteDealerComplaint");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vcomplaintid = new PropertyInfo();
        // The complaint id travels under the short wire name cid, the same name SaveComplaint uses
        // for it.
        vcomplaintid.setName("cid");
        vcomplaintid.setValue(complaintid);
        vcomplaintid.setType(String.class);
        request.addProperty(vcomplaintid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //(companyid - companyid, userid - userid, cid - complaintid)
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionDeleteDealerComplaint = "http://ordering.example/DeleteDealerComplaint";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionDeleteDealerComplaint, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            // Failures become the result. e.toString() gives the exception's class name, then a
            // colon and its message when it has one, and that text is returned by the toString
            // below exactly like a server reply.
            response = e.toString();
        }
        return response.toString();
    }


    /**
     * Deletes a sale order by its id, which is sent as text under orderid. The request shape and
     * the error-as-text contract are the same as in DeleteDealerComplaint.
     */
    public String DeleteSaleOrder(long companyid, String userid, String orderid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteSaleOrder");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vorderid = new PropertyInfo();
        vorderid.setName("orderid");
        vorderid.setValue(orderid);
        vorderid.setType(String.class);
        request.addProperty(vorderid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionDeleteSaleOrder = "http://ordering.example/DeleteSaleOrder";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionDeleteSaleOrder, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Fetches the details of one order by numeric id. The operation name, parameters and action
     * URI are identical to GetOrderDetails; only the endpoint differs, so the method a caller
     * picks decides which service answers.
     */
    public String GetOrderDetailssmart(long companyid, String userid, long orderid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetOrderDetails");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vorderid = new PropertyInfo();
        vorderid.setName("orderid");
        // Here orderid is a long, while DeleteSaleOrder takes it as a String; ksoap2 writes both
        // as text, so the two calls look alike on the wire apart from the type label.
        vorderid.setValue(orderid);
        vorderid.setType(Long.class);
        request.addProperty(vorderid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //companyid - companyid, userid - userid, orderid - orderSerialNo
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // This endpoint differs from most methods here (GetLastOrderList_ByDealer uses it too),
        // but the action URI still uses the shared namespace.
        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/myservice.asmx");
        String requestSOAPActionGetOrderDetails = "http://ordering.example/GetOrderDetails";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetOrderDetails, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Requests the item list with images for a company and user from a service file used by no
     * other method here, and returns the reply text or the exception text.
     */
    public String GetItemListWithImage(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetItemListWithImage");
        PropertyInfo Vcompanyid = new PropertyInfo();
        Vcompanyid.setName("companyid");
        Vcompanyid.setValue(companyid);
        Vcompanyid.setType(String.class);
        request.addProperty(Vcompanyid);
        PropertyInfo VUserid = new PropertyInfo();
        VUserid.setName("userid");
        VUserid.setValue(userid);
        VUserid.setType(String.class);
        request.addProperty(VUserid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/DealerServices.asmx");
        String requestSOAPActionGetItemListWithImage = "http://ordering.example/GetItemListWithImage";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetItemListWithImage, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Fetches the item list for a company and user in one language. languageid arrives as a boxed
     * Long and is placed into the request as-is, with no default filled in here.
     */
    public String GetItemList(long companyid, String userid, Long languageid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetItemList");
        PropertyInfo Vcompanyid = new PropertyInfo();
        Vcompanyid.setName("companyid");
        Vcompanyid.setValue(companyid);
        Vcompanyid.setType(String.class);
        request.addProperty(Vcompanyid);
        PropertyInfo VUserid = new PropertyInfo();
        VUserid.setName("userid");
        VUserid.setValue(userid);
        VUserid.setType(String.class);
        request.addProperty(VUserid);
        PropertyInfo VLangid = new PropertyInfo();
        VLangid.setName("languageid");
        VLangid.setValue(languageid);
        VLangid.setType(Long.class);
        request.addProperty(VLangid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionGetItemList = "http://ordering.example/GetItemList";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetItemList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }


    /**
     * Lists customers for the company and user. The mtype string is passed through unchanged, and
     * any selection it implies happens on the server.
     */
    public String CustomerList(long companyid, String userid, String mtype) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "CustomerList");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vmtype = new PropertyInfo();
        vmtype.setName("mtype");
        vmtype.setValue(mtype);
        vmtype.setType(String.class);
        request.addProperty(vmtype);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        //mtype - type of user
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionCustomerList = "http://ordering.example/CustomerList";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionCustomerList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }


    /**
     * Requests sales for one date. orderdate is sent exactly as the caller formatted it, with no
     * date conversion here, so it has to be in whatever form the service parses.
     */
    public String GetDailySaleList(long companyid, String userid, String orderdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDailySaleList");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vorderdate = new PropertyInfo();
        vorderdate.setName("orderdate");
        vorderdate.setValue(orderdate);
        vorderdate.setType(String.class);
        request.addProperty(vorderdate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionDailySaleList = "http://ordering.example/GetDailySaleList";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionDailySaleList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Saves a complaint with its title, details, photo and date under the id cid for this company
     * and user. photo is typed as a String, so any image must already be encoded as text by the
     * caller. Like SaveUserOrdersmart, this method throws on failure instead of returning the
     * exception text.
     */
    public String SaveComplaint(long companyid, String userid, String cid, String title, String details, String photo, String cdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveComplaint");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(String.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vcid = new PropertyInfo();
        vcid.setName("cid");
        vcid.setValue(cid);
        vcid.setType(String.class);
        request.addProperty(vcid);
        PropertyInfo vtitle = new PropertyInfo();
        vtitle.setName("title");
        vtitle.setValue(title);
        vtitle.setType(String.class);
        request.addProperty(vtitle);
        PropertyInfo vdetails = new PropertyInfo();
        vdetails.setName("details");
        vdetails.setValue(details);
        vdetails.setType(String.class);
        request.addProperty(vdetails);
        PropertyInfo vphoto = new PropertyInfo();
        vphoto.setName("photo");
        vphoto.setValue(photo);
        vphoto.setType(String.class);
        request.addProperty(vphoto);
        PropertyInfo vcdate = new PropertyInfo();
        vcdate.setName("cdate");
        vcdate.setValue(cdate);
        vcdate.setType(String.class);
        request.addProperty(vcdate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;//companyid-companyid,userid-userid,cid-complaintid, title - complainttitle, details - complaintdetails, photo - complaintphoto, cdate – cdate
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionSaveComplaint = "http://ordering.example/SaveComplaint";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionSaveComplaint, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            // A failed call is thrown on, so the caller can keep what was not saved.
            throw new RuntimeException(e);
        }
        return response.toString();
    }

    /**
     * Lists complaints for a company and user; the reply text or the exception text comes back as
     * the string.
     */
    public String GetComplaintList(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetComplaintList");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(String.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionDealerComplaintList = "http://ordering.example/GetComplaintList";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionDealerComplaintList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }


    /**
     * Fetches one notification by its image id through the GetNotificationDetails_new operation.
     * The operation name and the action URI both carry the _new suffix and must change together.
     */
    public String GetNotificationDetails(long companyid, long imageid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetNotificationDetails_new");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(long.class);
        request.addProperty(vcompanyid);

        PropertyInfo vimageid = new PropertyInfo();
        // The wire name ImageId is capitalised, unlike the lowercase names in most calls; element
        // names must match the service exactly.
        vimageid.setName("ImageId");
        vimageid.setValue(imageid);
        vimageid.setType(String.class);
        request.addProperty(vimageid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionNotificationDetails = "http://ordering.example/GetNotificationDetails_new";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionNotificationDetails, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Fetches one page of notifications. The user id is not a parameter; it is read from the
     * static ApplicationRuntimeStorage.USERID at the moment the request is built, so whatever that
     * field holds then is what gets sent.
     */
    public String GetNotificationList(long companyid, long pages) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetNotificationList_new");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(String.class);
        request.addProperty(vcompanyid);

        PropertyInfo vuserid = new PropertyInfo();
        // The wire name here is UserId with capitals, unlike the userid that every other operation
        // in this class sends.
        vuserid.setName("UserId");
        vuserid.setValue(ApplicationRuntimeStorage.USERID);
        vuserid.setType(String.class);
        request.addProperty(vuserid);

        PropertyInfo vpagesize = new PropertyInfo();
        vpagesize.setName("pagesize");
        // The page size is fixed at five. For example, pages=3 sends pagenumber 3 with pagesize 5,
        // and how those two numbers map to rows is left to the server.
        vpagesize.setValue(5);
        vpagesize.setType(String.class);
        request.addProperty(vpagesize);

        PropertyInfo vpagenumber = new PropertyInfo();
        vpagenumber.setName("pagenumber");
        vpagenumber.setValue(pages);
        vpagenumber.setType(String.class);
        request.addProperty(vpagenumber);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionNotificationList = "http://ordering.example/GetNotificationList_new";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionNotificationList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Fetches a dealer profile by company id and dealer code, returning the reply text or the
     * exception text.
     */
    public String getDealerProfile(long companyid, String dealercode) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "getDealerProfile");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vdealercode = new PropertyInfo();
        vdealercode.setName("dealercode");
        vdealercode.setValue(dealercode);
        vdealercode.setType(String.class);
        request.addProperty(vdealercode);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //(companyid - companyid, dealercode - companyuserid)
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionGetDealerProfile = "http://ordering.example/getDealerProfile";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetDealerProfile, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Fetches the units, with tax rates, of one item through GetUnitList_withgstrate. Unlike most
     * methods, the Java parameters start with userid, and the wire order is userid, companyid,
     * itemcode, languageid, billdate.
     */
    public String GetUnitList(String userid, long companyid, String icode, Long vlang,String billdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetUnitList_withgstrate");
        PropertyInfo Vuserid = new PropertyInfo();
        Vuserid.setName("userid");
        Vuserid.setValue(userid);
        Vuserid.setType(String.class);
        request.addProperty(Vuserid);
        PropertyInfo Vcompanyid = new PropertyInfo();
        Vcompanyid.setName("companyid");
        Vcompanyid.setValue(companyid);
        Vcompanyid.setType(Long.class);
        request.addProperty(Vcompanyid);

        PropertyInfo Vitemcode = new PropertyInfo();
        // The Java parameter icode goes out under the wire name itemcode.
        Vitemcode.setName("itemcode");
        Vitemcode.setValue(icode);
        Vitemcode.setType(Long.class);
        request.addProperty(Vitemcode);
        PropertyInfo Vlanguageid = new PropertyInfo();
        Vlanguageid.setName("languageid");
        Vlanguageid.setValue(vlang);
        Vlanguageid.setType(Long.class);
        request.addProperty(Vlanguageid);

        // billdate is passed on as the caller's string, with no formatting applied here.
        PropertyInfo Vbilldate = new PropertyInfo();
        Vbilldate.setName("billdate");
        Vbilldate.setValue(billdate);
        Vbilldate.setType(String.class);
        request.addProperty(Vbilldate);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionGetUnitList = "http://ordering.example/GetUnitList_withgstrate";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetUnitList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();

    }

    /**
     * Requests the dealer balance list for a whole company; it is the only call here that sends
     * the company id and nothing else.
     */
    public String getDealerBalanceList(long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "getDealerBalanceList");
        PropertyInfo Vcompanyid = new PropertyInfo();
        Vcompanyid.setName("companyid");
        Vcompanyid.setValue(companyid);
        Vcompanyid.setType(Long.class);
        request.addProperty(Vcompanyid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActiongetDealerBalanceList = "http://ordering.example/getDealerBalanceList";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActiongetDealerBalanceList, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Lists a dealer's orders between fdate and tdate, which go out unchanged as fromdate and
     * todate. The Java signature starts with userid, but the request adds companyid first. It
     * posts to the same alternate endpoint as GetOrderDetailssmart.
     */
    public String GetLastOrderList_ByDealer(String userid,long companyid, String fdate,String tdate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetLastOrderList_ByDealer");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vfromdate = new PropertyInfo();
        vfromdate.setName("fromdate");
        vfromdate.setValue(fdate);
        vfromdate.setType(String.class);
        request.addProperty(vfromdate);
        PropertyInfo vtodate = new PropertyInfo();
        vtodate.setName("todate");
        vtodate.setValue(tdate);
        vtodate.setType(String.class);
        request.addProperty(vtodate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/myservice.asmx");
        String requestSOAPActionGetLastOrderList_ByDealer = "http://ordering.example/GetLastOrderList_ByDealer";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetLastOrderList_ByDealer, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Sends the same request as GetOrderDetailssmart, with the same operation, parameters and
     * action, but to the main dealer endpoint.
     */
    public String GetOrderDetails(long companyid,String userid, long orderid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetOrderDetails");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vorderid = new PropertyInfo();
        vorderid.setName("orderid");
        vorderid.setValue(orderid);
        vorderid.setType(Long.class);
        request.addProperty(vorderid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionGetOrderDetails = "http://ordering.example/GetOrderDetails";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetOrderDetails, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Requests a dealer's opening balance for a company and user, returning the reply text or the
     * exception text.
     */
    public String GetDealerOpeningBalance(long companyid, String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetDealerOpeningBalance");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionGetDealerOpeningBalance = "http://ordering.example/GetDealerOpeningBalance";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetDealerOpeningBalance, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Requests a statement for ledger code glcode over the range fromdate to todate. Both dates
     * are sent as the caller formatted them, and the five parameters go out in the order they are
     * added below.
     */
    public String GetStatement(long companyid, long glcode, String userid, String fromdate, String todate) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetStatement");
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vglcode = new PropertyInfo();
        vglcode.setName("glcode");
        vglcode.setValue(glcode);
        vglcode.setType(Long.class);
        request.addProperty(vglcode);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vfromdate = new PropertyInfo();
        vfromdate.setName("fromdate");
        vfromdate.setValue(fromdate);
        vfromdate.setType(String.class);
        request.addProperty(vfromdate);
        PropertyInfo vtodate = new PropertyInfo();
        vtodate.setName("todate");
        vtodate.setValue(todate);
        vtodate.setType(String.class);
        request.addProperty(vtodate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        //(companyid - companyid, glcode – glcode, userid – userid, fromdate – Fromdate, todate – todate)
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/Dl_DealerServices.asmx");
        String requestSOAPActionGetStatement = "http://ordering.example/GetStatement";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetStatement, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();

    }

    /**
     * Fetches the responses recorded against one complaint. It is one of three methods here, with
     * SaveResponse and DeleteResponse, that post to the marketing service endpoint. Note that the
     * complaint id comes before the company id in both the signature and the request.
     */
    public String GetResponse(long complaintid, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetResponse");
        PropertyInfo vcomplaintid = new PropertyInfo();
        vcomplaintid.setName("complaintid");
        vcomplaintid.setValue(complaintid);
        vcomplaintid.setType(Long.class);
        request.addProperty(vcomplaintid);
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/marketingServices.asmx");
        String requestSOAPActionGetResponse = "http://ordering.example/GetResponse";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionGetResponse, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Adds a response comment to a complaint with its date and author user id. Unlike
     * SaveComplaint and SaveUserOrdersmart, it reports failure by returning the exception text, so
     * a normal return does not by itself mean the save succeeded.
     */
    public String SaveResponse(long complaintid, String complaintdate, String comment, String userid, long companyid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "SaveResponse");
        PropertyInfo vcomplaintid = new PropertyInfo();
        vcomplaintid.setName("complaintid");
        vcomplaintid.setValue(complaintid);
        vcomplaintid.setType(Long.class);
        request.addProperty(vcomplaintid);
        PropertyInfo vcomplaintdate = new PropertyInfo();
        vcomplaintdate.setName("complaintdate");
        vcomplaintdate.setValue(complaintdate);
        vcomplaintdate.setType(String.class);
        request.addProperty(vcomplaintdate);
        PropertyInfo vcomment = new PropertyInfo();
        vcomment.setName("comment");
        vcomment.setValue(comment);
        vcomment.setType(String.class);
        request.addProperty(vcomment);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/marketingServices.asmx");
        String requestSOAPActionSaveResponse = "http://ordering.example/SaveResponse";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionSaveResponse, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }

    /**
     * Deletes one response, picked by serialno within complaintid, for the given company and user.
     * The reply text, or the exception text on any failure, is returned as the string.
     */
    public String DeleteResponse(long serialno, long complaintid,long companyid,String userid) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "DeleteResponse");
        PropertyInfo vserialno = new PropertyInfo();
        vserialno.setName("serialno");
        vserialno.setValue(serialno);
        vserialno.setType(String.class);
        request.addProperty(vserialno);
        PropertyInfo vcomplaintid = new PropertyInfo();
        vcomplaintid.setName("complaintid");
        vcomplaintid.setValue(complaintid);
        vcomplaintid.setType(String.class);
        request.addProperty(vcomplaintid);
        PropertyInfo vcompanyid = new PropertyInfo();
        vcompanyid.setName("companyid");
        vcompanyid.setValue(companyid);
        vcompanyid.setType(Long.class);
        request.addProperty(vcompanyid);
        PropertyInfo vuserid = new PropertyInfo();
        vuserid.setName("userid");
        vuserid.setValue(userid);
        vuserid.setType(String.class);
        request.addProperty(vuserid);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // This endpoint is shared only with GetResponse and SaveResponse; moving any of the three
        // to another service means changing its endpoint string here and checking that its action
        // URI still matches.
        HttpTransportSE androidHttpTransport = new HttpTransportSE("http://soap-host.example/MET/marketingServices.asmx");
        String requestSOAPActionDeleteResponse = "http://ordering.example/DeleteResponse";
        Object response = null;
        try {
            androidHttpTransport.call(requestSOAPActionDeleteResponse, envelope);
            response = envelope.getResponse();
        } catch (Exception e) {
            response = e.toString();
        }
        return response.toString();
    }
}
