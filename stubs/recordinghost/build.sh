#!/bin/sh
# Builds the recording host's stand-in (recordinghost.c) into target/native/libQTPRecordingSupport.so,
# the name System.loadLibrary( "QTPRecordingSupport" ) looks for. Run it from any folder.
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
ROOT=$(cd "$HERE/../.." && pwd)
JDK=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$ROOT/target/native"
gcc -shared -fPIC -O2 -Wall -I"$JDK/include" -I"$JDK/include/linux" \
    -o "$ROOT/target/native/libQTPRecordingSupport.so" "$HERE/recordinghost.c"
