#!/usr/bin/env bash
# Starts the backend stand-in (stubs/) on this machine, then the desktop app pointed at it,
# under Xvfb when there is no display. Arguments go to the app (a deep link).
set -euo pipefail
cd "$(dirname "$0")"
PORT="${EVSAREN_STUB_PORT:-54321}"

mvn -B -q install -DskipTests
mvn -B -q -pl stubs dependency:build-classpath -Dmdep.outputFile=target/cp.txt
mvn -B -q -pl app dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=runtime

java -cp "stubs/target/classes:$(cat stubs/target/cp.txt)" com.mineren.evsaren.stubs.ServerStubKt "$PORT" &
STUB=$!
trap 'kill $STUB' EXIT

app=(java -Devsaren.supabase.url="http://127.0.0.1:$PORT" -Devsaren.supabase.key=local-anon-key
     -cp "app/target/classes:$(cat app/target/cp.txt)" com.mineren.evsaren.MainKt "$@")
if [ -n "${DISPLAY:-}" ]; then "${app[@]}"; else xvfb-run -a -s "-screen 0 1280x900x24" "${app[@]}"; fi
