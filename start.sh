#!/usr/bin/env bash
# Starts the game shell under Robolectric against the SDK server stand-in; the page's bridge calls
# are typed on standard input (see README.md).
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test < /dev/null
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:target/monitor/classes.jar:$(cat target/classpath.txt)" com.telrorix.tssg.Start
