#!/usr/bin/env bash
# serve.sh: runs a command against a fresh in-memory instance of the stub backend
# (stubs/server/StubServer.java, the stand-in for the app's PHP server).
# Usage: bash stubs/server/serve.sh CMD ARGS...
# Starts the stub on a free port of 127.0.0.1, waits (up to 60 s) for its "listening on PORT" line,
# runs CMD ARGS... -Dmyddkz.server=127.0.0.1:PORT from the repo root, stops the stub (also on
# failure or interrupt) and exits with CMD's status. The stub's console output (e.g. the mail
# getPassword would send) is copied live to stderr and kept in a temp log while it runs.
set -u
[ $# -gt 0 ] || { echo "usage: bash stubs/server/serve.sh CMD ARGS..." >&2; exit 2; }
cd "$(dirname "$0")/../.." || exit 1
log=$(mktemp "${TMPDIR:-/tmp}/stubserver.XXXXXX") || exit 1
pid=
cleanup() {
  if [ -n "$pid" ]; then kill "$pid" 2>/dev/null; wait "$pid" 2>/dev/null; fi
  rm -f "$log"
}
trap cleanup EXIT
trap 'exit 130' INT
trap 'exit 143' TERM
java stubs/server/StubServer.java 0 > >(tee "$log" >&2) 2>&1 &
pid=$!
port=
for _ in $(seq 600); do
  port=$(sed -n 's/^listening on \([0-9][0-9]*\).*/\1/p' "$log" | head -n 1)
  [ -n "$port" ] && break
  kill -0 "$pid" 2>/dev/null || { echo "serve.sh: stub server exited before listening" >&2; exit 1; }
  sleep 0.1
done
[ -n "$port" ] || { echo "serve.sh: stub server did not start within 60 s" >&2; exit 1; }
"$@" "-Dmyddkz.server=127.0.0.1:$port"
exit $?
