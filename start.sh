#!/bin/sh
# Builds the jar, serves page/ with it on 127.0.0.1 and opens the game page in IcedTea-Web's
# javaws. JXQ_PORT picks the port (8000 by default); the server stops when javaws ends.
set -e
cd "$(dirname "$0")"
port=${JXQ_PORT:-8000}
mvn -q -B -DskipTests package
site=target/site
mkdir -p $site
cp page/piece.gif target/jxqviewer.jar $site
sed "s|127.0.0.1:8000/|127.0.0.1:$port/|" page/jxqviewer.jnlp > $site/jxqviewer.jnlp
python3 -m http.server --bind 127.0.0.1 --directory $site $port >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws -Xnofork http://127.0.0.1:$port/jxqviewer.jnlp
