#!/usr/bin/env bash
# Starts the program under the engine's stand-in: routes (route<TAB>json a line) from FILE, or stdin with "-".
set -euo pipefail
cd "$(dirname "$0")"
routes=$(readlink -f "${1:--}" 2>/dev/null || echo -); [ "${1:--}" = - ] && routes=-
[ -f target/test-classpath.txt ] && [ -d target/test-classes/com/evrivel ] || mvn -B -q -DskipTests test-compile >&2
exec java -Duser.home=target/home -Drobolectric.usePreinstrumentedJars=false -Drobolectric.createActivityContexts=true -Djava.library.path=target/native -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  com.evrivel.unreal.standin.EngineMain "$routes"
