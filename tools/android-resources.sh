#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that copy-dependencies put in
# target/aars, runs aapt once to make R for the app and every library package (and target/app.ap_
# for Robolectric), puts each AAR's classes on the classpath, and makes the server stand-in's TLS
# keystore and the truststore the app's JVM uses (target/tls).
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/generated-sources/r" "$t/classes"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$t/aar/$name"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$t/classes"
  done
  # The support library's resources stay out of aapt: only its classes are used.
  case "$name" in com.android.support.*) continue;; esac
  if [ -d "$dir/res" ]; then
    # aapt 10 rejects the short <id name="x"/> form.
    find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
# AARs that only the tests use (Robolectric's androidx.test) go on the test classpath (surefire adds the folder).
mkdir -p "$t/test-aar-classes"
for aar in "$t"/test-aars/*.aar; do
  if [ ! -f "$t/aars/$(basename "$aar")" ]; then
    unzip -p "$aar" classes.jar > "$t/test-aar.jar"
    unzip -qo "$t/test-aar.jar" -d "$t/test-aar-classes"
  fi
done
rm -f "$t/test-aar.jar"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/app.ap_"

tls="$t/tls"
if [ ! -f "$tls/trust.p12" ]; then
  mkdir -p "$tls"
  keytool -genkeypair -alias api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
    -ext SAN=dns:api.example,dns:localhost -keystore "$tls/server.p12" \
    -storepass standin -keypass standin -noprompt
  keytool -exportcert -alias api -keystore "$tls/server.p12" -storepass standin -file "$tls/api.cer"
  keytool -importcert -alias api -file "$tls/api.cer" -keystore "$tls/trust.p12" \
    -storepass standin -noprompt
fi
