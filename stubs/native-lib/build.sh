#!/bin/sh
# Builds the native-lib stand-in (native-lib.c) as libnative-lib.so into the directory $1.
# JAVA_HOME, when unset, is found from javac on the PATH.
set -e
out=${1:?usage: build.sh OUTPUT_DIR}
[ -n "$JAVA_HOME" ] || JAVA_HOME=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p "$out"
gcc -shared -fPIC -O2 -Wall -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$out/libnative-lib.so" "$(dirname "$0")/native-lib.c"
