#!/usr/bin/env bash
# Makes a self-signed server certificate whose SAN names the app's fixed API hosts (those of stubs/hosts), and a trust store holding
# only that certificate, for the tests' local HTTPS server (runs in generate-test-resources; skipped when present).
# Surefire's argLine then passes -Djavax.net.ssl.trustStore=<OUT>/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit.
set -euo pipefail
OUT=${1:-target/test-tls}
HOSTS=${TEST_TLS_HOSTS:-$(awk '$2 != "localhost" {print $2}' "$(dirname "$0")/../stubs/hosts" | paste -sd,)}
PASS=changeit
[ -f "$OUT/truststore.p12" ] && exit 0
mkdir -p "$OUT"
KEYTOOL="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v java)")")")}/bin/keytool"
san="dns:${HOSTS//,/,dns:},dns:localhost,ip:127.0.0.1"
{
  "$KEYTOOL" -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=${HOSTS%%,*}" -ext "SAN=$san" \
    -keystore "$OUT/server.p12" -storetype PKCS12 -storepass $PASS -keypass $PASS
  "$KEYTOOL" -exportcert -alias server -keystore "$OUT/server.p12" -storepass $PASS -file "$OUT/server.crt"
  "$KEYTOOL" -importcert -noprompt -alias test-server -file "$OUT/server.crt" \
    -keystore "$OUT/truststore.p12" -storetype PKCS12 -storepass $PASS
} > "$OUT/keytool.log" 2>&1 || { cat "$OUT/keytool.log" >&2; exit 1; }
