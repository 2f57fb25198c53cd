#!/bin/bash
# README's start command: builds the app, starts the server replacement from stubs/server on
# 127.0.0.1, then runs the app from its launcher under Robolectric (stubs/shadows/.../AppStart).
# Arguments, if any, are the ids of the views a user taps in turn ("id=text" types into a field);
# LOCATION=lat,lng gives the device's GPS a fix there.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
port=${PORT:-8511}
if [ -d stubs/server ]; then
  java stubs/server/com/zenneren/stubs/server/TrafficServer.java "$port" &
  server=$!
  trap 'kill $server 2>/dev/null' EXIT
  sleep 2
fi
mvn -B -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.args="-Dibi.config.url=http://127.0.0.1:$port/config -Dts.api.url=http://127.0.0.1:$port/ts/ -Dapp.location=${LOCATION:-} -Dapp.taps=$(IFS=,; echo "$*")" \
  -Dsurefire.useFile=false -DtrimStackTrace=false | grep -E 'SCREEN|TAP|ALLOW|SYSTEM|DIALOG|SAY|NOTIFICATION|TOAST|Exception|Error|at com\.zenneren' | head -200
