/*
 * Wraps calls to SOAP web services. Each public method builds a request object in the shared
 * target namespace and adds named, typed parameters in a fixed order. It then wraps the request in
 * a SOAP 1.1 envelope and posts it over HTTP with an operation-specific SOAP action. Every method
 * is synchronous and does network I/O, so callers must run it off the main thread, as the
 * AsyncTask in DelerOrderupdatelist does with GetOrderDetails. The reply comes back as the string
 * form of the response object; on any exception the exception's own text is returned in its place,
 * so callers get either service output or an error message in the same String. Beyond its constant
 * strings, the class keeps no state between calls.
 */
package com.lanrilin.metsmartdealer;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CallSoap {

    public final String SOAP_ACTION = "http://dealer-service.example/AuthenticateUser";
    public final String OPERATION_NAME = "AuthenticateUser";
    /**
     * Namespace for every request object built below; the operation name given alongside it
     * becomes the root element of the request inside the envelope body.
     */
    public final String WSDL_TARGET_NAMESPACE = "http://dealer-service.example/";
    /**
     * Endpoint shared by every method except registerfcmkey, which posts to its own endpoint.
     */
    public final String SOAP_ADDRESS = "http://soap-host.example/MET/myservice.asmx";

    /**
     * Sends fcmkey, cid and mid to the UpdateRecord operation as the fields fcmkey, companyid and
     * userid, in that order, with cid serialized as a Long, and returns the reply text.
     */
    public String registerfcmkey(String fcmkey, long cid, String mid) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateRecord");
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("fcmkey"); //Define the variable name in the WSDL
        propertyInfo.setValue(fcmkey); //Define value for variable key
        propertyInfo.setType(String.class); //Define the type of the variable
        Request.addProperty(propertyInfo); //Pass properties to the variable
        // A fresh PropertyInfo is needed for each parameter because addProperty keeps the object
        // passed to it, so reusing one would overwrite the entry added before.
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("companyid"); //Define the variable name in the WSDL
        propertyInfo.setValue(cid); //Define value for variable key
        propertyInfo.setType(Long.class); //Define the type of the variable
        Request.addProperty(propertyInfo); //Pass properties to the variable
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("userid");
        propertyInfo.setValue(mid);
        propertyInfo.setType(String.class);
        Request.addProperty(propertyInfo);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 writes the body elements in the namespace-qualified form that
        // .NET services read.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);
        // This endpoint differs from SOAP_ADDRESS, so this call reaches a separate service from
        // the other methods.
        HttpTransportSE httpTransport = new HttpTransportSE("http://soap-host.example/FCM/fcmkey.asmx");
        Object result = null;
        try {
            httpTransport.call("http://dealer-service.example/UpdateRecord", envelope);
            // getResponse gives the body's result, typically a primitive for a simple reply or a
            // SoapObject for a structured one; toString below flattens either to text.
            result = envelope.getResponse();
        } catch (Exception exception) {
            // Network, HTTP and XML parsing errors all land here, and their message text is handed
            // back as if it were the reply.
            result = exception.toString();
        }
        return result.toString();
    }

    /**
     * Asks UpdateUserPassword to replace opwd with pwd for userid; the three values travel as
     * username, oldpassword and newpassword, in that order.
     */
    public String UpdateUserPassword(String userid, String opwd, String pwd) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateUserPassword");

        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("username"); //Define the variable name in the WSDL
        propertyInfo.setValue(userid); //Define value for variable key
        propertyInfo.setType(String.class); //Define the type of the variable
        Request.addProperty(propertyInfo); //Pass properties to the variable


        propertyInfo = new PropertyInfo();
        propertyInfo.setName("oldpassword");
        propertyInfo.setValue(opwd);
        propertyInfo.setType(String.class);
        Request.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName("newpassword");
        propertyInfo.setValue(pwd);
        propertyInfo.setType(String.class);
        Request.addProperty(propertyInfo);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object result = null;
        try {
            httpTransport.call("http://dealer-service.example/UpdateUserPassword", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result.toString();
    }

    /**
     * Sends username and password as Username and Password to the AuthenticateUser_2 operation and
     * returns its reply text.
     */
    public String AuthenticateUser_1(String username, String password) {
        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "AuthenticateUser_2");
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName("Username"); //Define the variable name in the WSDL
        propertyInfo.setValue(username); //Define value for variable key
        propertyInfo.setType(Integer.class); //Define the type of the variable
        Request.addProperty(propertyInfo); //Pass properties to the variable
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("Password"); //Define the variable name in the WSDL
        propertyInfo.setValue(password); //Define value for variable key
        propertyInfo.setType(Integer.class); //Define the type of the variable
        Request.addProperty(propertyInfo); //Pass properties to the variable

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object result = null;
        try {
            httpTransport.call("http://dealer-service.example/AuthenticateUser_2", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result.toString();
    }

    /**
     * Requests GetRMCustomersList_new with userid first, then companyid and ctype; this differs
     * from the Java parameter order, and the envelope keeps the order of the addProperty calls.
     */
    public String GetRMCustomersList_new(long companyid, String userid, long ctype) {

        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetRMCustomersList_new");
        PropertyInfo propertyInfo = new PropertyInfo();
        // userid
        propertyInfo.setName("userid");
        propertyInfo.setValue(userid);
        propertyInfo.setType(String.class);
        Request.addProperty(propertyInfo);
        // companyid
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("companyid");
        propertyInfo.setValue(companyid);
        propertyInfo.setType(Long.class);
        Request.addProperty(propertyInfo);
        // customer type
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("ctype");
        propertyInfo.setValue(ctype);
        propertyInfo.setType(Long.class);

        Request.addProperty(propertyInfo);
        //request complete


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object result = null;
        try {
            httpTransport.call("http://dealer-service.example/GetRMCustomersList_new", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result.toString();
    }

    /**
     * Requests GetOrderDetails with companyid, userid and orderid. DelerOrderupdatelist parses the
     * returned text as a JSON array of order lines, so that screen shows rows only when the reply
     * is JSON.
     */
    public String GetOrderDetails(long companyid, String userid, long orderid) {

        SoapObject Request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetOrderDetails");
        PropertyInfo propertyInfo = new PropertyInfo();
        // companyid
        propertyInfo.setName("companyid");
        propertyInfo.setValue(companyid);
        propertyInfo.setType(Long.class);
        Request.addProperty(propertyInfo);
        // userid
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("userid");
        propertyInfo.setValue(userid);
        propertyInfo.setType(String.class);
        Request.addProperty(propertyInfo);
        // orderid
        propertyInfo = new PropertyInfo();
        propertyInfo.setName("orderid");
        propertyInfo.setValue(orderid);
        propertyInfo.setType(Long.class);
        Request.addProperty(propertyInfo);

        //request complete


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(Request);

        HttpTransportSE httpTransport = new HttpTransportSE(SOAP_ADDRESS);
        Object result = null;
        try {
            httpTransport.call("http://dealer-service.example/GetOrderDetails", envelope);
            result = envelope.getResponse();
        } catch (Exception exception) {
            result = exception.toString();
        }
        return result.toString();
    }

}
