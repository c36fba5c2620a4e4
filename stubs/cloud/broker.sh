#!/bin/sh
# Makes a loopback CA and broker certificate (once, in target/cloud), a PKCS12 trust store with the CA
# (target/cloud/truststore.p12, password "changeit") and the stand-in cloud's key store (target/cloud/cloud.p12),
# then runs mosquitto in the foreground. Run from the repo root.
# Usage: broker.sh [plainPort tlsPort]   (default 18830 18831, as in mosquitto.conf)
set -e
d=target/cloud
mkdir -p $d
# One broker at a time makes the certificates (the test JVMs start theirs side by side).
exec 9> $d/certs.lock
flock 9
if [ ! -f $d/broker.crt ]; then
  openssl req -x509 -newkey rsa:2048 -nodes -keyout $d/ca.key -out $d/ca.crt -days 3650 -subj "/CN=loopback test CA" 2>/dev/null
  openssl req -newkey rsa:2048 -nodes -keyout $d/broker.key -out $d/broker.csr -subj "/CN=127.0.0.1" 2>/dev/null
  printf 'subjectAltName=IP:127.0.0.1,DNS:localhost\n' > $d/san.ext
  openssl x509 -req -in $d/broker.csr -CA $d/ca.crt -CAkey $d/ca.key -CAcreateserial -out $d/broker.crt -days 3650 -extfile $d/san.ext 2>/dev/null
  rm -f $d/truststore.p12
  keytool -importcert -noprompt -alias loopback-ca -file $d/ca.crt -keystore $d/truststore.p12 -storetype PKCS12 -storepass changeit >/dev/null 2>&1
fi
# The stand-in cloud's certificate for the https addresses of the vendor's cloud that the app names (CloudServer tls=).
if [ ! -f $d/cloud.p12 ]; then
  openssl req -newkey rsa:2048 -nodes -keyout $d/cloud.key -out $d/cloud.csr -subj "/CN=sg-api.vendor.example" 2>/dev/null
  printf 'subjectAltName=DNS:sg-api.vendor.example,DNS:eu-api.vendor.example\n' > $d/cloud.ext
  openssl x509 -req -in $d/cloud.csr -CA $d/ca.crt -CAkey $d/ca.key -CAcreateserial -out $d/cloud.crt -days 3650 -extfile $d/cloud.ext 2>/dev/null
  openssl pkcs12 -export -in $d/cloud.crt -inkey $d/cloud.key -out $d/cloud.p12 -passout pass:changeit
fi
flock -u 9
conf=stubs/cloud/mosquitto.conf
if [ $# -eq 2 ]; then
  conf=$d/mosquitto-$2.conf
  sed -e "s/^listener 18830 /listener $1 /" -e "s/^listener 18831 /listener $2 /" stubs/cloud/mosquitto.conf > $conf
fi
exec /usr/sbin/mosquitto -c $conf
