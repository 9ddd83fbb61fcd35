#!/usr/bin/env bash
# The start: builds the program and runs it in the device shell (src/shell/java/shell/DeviceShell.java).
# Usage: bash start.sh [document]   Without a document the launcher starts with MAIN, with one it gets VIEW of it.
# CARD=folder makes that folder the phone's memory card, whose documents the file picker lists.
# The shell reads actions from standard input: tap ID|TEXT, tap X Y, type ID TEXT, menu ID|TITLE, key CODE, back,
# open PATH, share PATH, pick [MIME], shot [FILE.png], quit.
set -euo pipefail
cd "$(dirname "$0")"
open=()
if [ $# -gt 0 ]; then open=("-Dshell.open=$(realpath "$1")"); fi
if [ -n "${CARD:-}" ]; then open+=("-Dshell.card=$(realpath "$CARD")"); fi
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED "${open[@]}" \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" shell.DeviceShell
