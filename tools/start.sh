#!/bin/sh
# Starts the app under Robolectric as Android would (host/StartApp): the stand-in cloud and Debian's mosquitto on
# loopback, MyApp, the launcher activity and each screen it leads to, after the steps given (see StartApp).
# Usage: [MQTT_PORT=tls MQTT_PUBLISH=plain] tools/start.sh ["step;step;..."]     Screens: target/start/NN-<Activity>.txt and .png
cd "$(dirname "$0")/.."
mkdir -p target/cloud
stubs/cloud/broker.sh ${MQTT_PUBLISH:-18830} ${MQTT_PORT:-18831} > target/cloud/broker.log 2>&1 &
broker=$!
sleep 1
mvn -B -ntp -q -Pstart test -Dsteps="${1:-}" -Dmqtt.port=${MQTT_PORT:-18831} -Dmqtt.publish=${MQTT_PUBLISH:-18830} ${START_LOG:+-Dlog=1}
rc=$?
kill $broker
exit $rc
