#!/usr/bin/env bash
# Compiles the whole tree in its own build folder and prints the distinct errors
# in the files whose path matches REGEX. Usage: bash build/check.sh NAME [REGEX]
cd "$(dirname "$0")/.."
name=${1:?name}; re=${2:-.}
mvn -B -q compile -Dbuild.dir="$PWD/target-$name" >"target-$name.log" 2>&1
rc=$?
grep -E '^\[ERROR\] (file:|/)' "target-$name.log" | sed -E 's#^\[ERROR\] (file://)?'"$PWD"'/##' | sort -u | grep -E "$re"
grep -E 'prepare|aapt|error:' "target-$name.log" | grep -vE '^\[ERROR\] (file:|/)' | head -20
echo "exit $rc; full log: target-$name.log"
