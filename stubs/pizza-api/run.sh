#!/bin/bash
# Starts the app's API server stand-in on this machine for the host names the app's code names
# (ServerEnvironment): a self-signed certificate for them, a hosts file naming 127.0.0.1 for each,
# and the server on 127.0.0.1 ports 443 (https) and 80 (http); PIZZA_API_ADDRESS gives another loopback
# address, so that two runs on one machine don't share the ports. A JVM running the app points its
# hosts here with the two settings printed at the end. The sign-in stand-in (stubs/passport) serves the
# passport hosts the same way on a second loopback address (the third number one higher), and stops
# with the API stand-in.
#   bash stubs/pizza-api/run.sh [out-dir]     (default target/pizza-api; stop: kill $(cat <out-dir>/pid))
set -euo pipefail
cd "$(dirname "$0")/../.."
OUT=${1:-target/pizza-api}
HOSTS="api.example video.example media.example control.example stats.example bi.example upload-params.example oven.example images.example"
PASSPORT_HOSTS="account.example passport.vendor.example passport.example verify.vendor.example verifybk.vendor.example captcha.vendor.example upload.example"
mkdir -p "$OUT"
OUT=$(cd "$OUT" && pwd)
if [ ! -f "$OUT/truststore.p12" ]; then
  san=$(for h in $HOSTS $PASSPORT_HOSTS; do printf 'dns:%s,' "$h"; done)
  keytool -genkeypair -alias pizza-api -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.example \
      -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$OUT/keystore.p12" -storepass changeit -keypass changeit >/dev/null
  keytool -exportcert -alias pizza-api -keystore "$OUT/keystore.p12" -storepass changeit -file "$OUT/pizza-api.crt" >/dev/null
  keytool -importcert -noprompt -alias pizza-api -file "$OUT/pizza-api.crt" -storetype PKCS12 \
      -keystore "$OUT/truststore.p12" -storepass changeit >/dev/null
fi
ADDRESS=${PIZZA_API_ADDRESS:-127.0.0.1}
PASSPORT_ADDRESS=$(echo "$ADDRESS" | awk -F. '{print $1"."$2"."($3+1)"."$4}')
for h in $HOSTS; do echo "$ADDRESS $h"; done > "$OUT/hosts"
for h in $PASSPORT_HOSTS; do echo "$PASSPORT_ADDRESS $h"; done >> "$OUT/hosts"
GSON=$HOME/.m2/repository/com/google/code/gson/gson/2.8.5/gson-2.8.5.jar
[ -f "$GSON" ] || mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.5 >/dev/null
java -cp "$GSON" stubs/pizza-api/PizzaApiStub.java --seed stubs/pizza-api/seed.json --address "$ADDRESS" \
    --https 443 "$OUT/keystore.p12" changeit --http 80 > "$OUT/log" 2>&1 &
echo $! > "$OUT/pid"
java stubs/passport/PassportStub.java --address "$PASSPORT_ADDRESS" --https 443 "$OUT/keystore.p12" changeit \
    --parent "$(cat "$OUT/pid")" > "$OUT/passport.log" 2>&1 &
for i in $(seq 1 60); do grep -q "http://" "$OUT/log" 2>/dev/null && break; sleep 0.5; done
for i in $(seq 1 60); do grep -q "https://" "$OUT/passport.log" 2>/dev/null && break; sleep 0.5; done
cat "$OUT/log" "$OUT/passport.log"
echo "JVM settings: -Djdk.net.hosts.file=$OUT/hosts -Djavax.net.ssl.trustStore=$OUT/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit"
