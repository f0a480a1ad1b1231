#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied to target/aars (their classes go into target/classes,
# or target/test-classes for test scope) and compiles the app's resources with theirs through
# Debian's aapt: the R sources to target/generated-sources/r, the resources package to
# target/resources.ap_, which Robolectric loads. $1 is the framework-res.apk to link against.
set -euo pipefail
framework=$1
t=target
res=() pkgs=()
for scope in compile test; do
  classes=$t/classes
  [ $scope = test ] && classes=$t/test-classes
  mkdir -p $classes
  for aar in $t/aars/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $classes
    if [ $scope = compile ]; then
      [ -d "$d/res" ] && res+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
  done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.ap_
