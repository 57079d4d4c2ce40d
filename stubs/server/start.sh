#!/bin/bash
# Stand-in server for the app's servers: compiles it into $1 (default target/server-classes) and
# starts it in the background on port 80 with stubs/server/data.json, logging to
# target/server.log and writing its pid to target/server.pid. Does nothing when something
# already answers on 127.0.0.1:80.
DIR=$(cd "$(dirname "$0")" && pwd)
MAIN=$(cd "$DIR/../.." && pwd)
OUT=${1:-$MAIN/target/server-classes}
if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
    echo "port 80 already answers; stand-in server not started"
    exit 0
fi
mkdir -p "$OUT" "$MAIN/target"
javac -encoding UTF-8 -d "$OUT" "$DIR"/*.java || exit 1
nohup java -Dfile.encoding=UTF-8 -Djava.awt.headless=true -cp "$OUT" Server "$DIR/data.json" 80 \
    >> "$MAIN/target/server.log" 2>&1 < /dev/null &
echo $! > "$MAIN/target/server.pid"
for i in $(seq 1 50); do
    if (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null; then
        echo "stand-in server started, pid $(cat "$MAIN/target/server.pid"), log $MAIN/target/server.log"
        exit 0
    fi
    sleep 0.2
done
echo "stand-in server did not come up; see $MAIN/target/server.log"
exit 1
