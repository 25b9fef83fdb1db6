#!/usr/bin/env bash
# The start command: builds, starts the stub server as a process on this machine, then runs the app under Robolectric
# (src/test/java/com/fenvevo/basicwork/StartApp.java), which prints each screen and saves its picture in target/screens/.
# Usage: bash tools/start.sh [ID-number password]   With them, they are typed on the login screen.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q test-compile
mvn -B -q dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" stubserver.StubServer target/stub-data.json > target/stub-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=StartApp -Dstart.id="${1:-}" -Dstart.password="${2:-}" | grep -o 'start:.*'
