#!/usr/bin/env bash
# Prints the java the tests run on: a JDK of release 21 or newer when the machine has one (the served
# FlexibleAdapter classes are Java 21 bytecode), else the java of JAVA_HOME or PATH. Maven itself
# stays on the default JDK (the Kotlin 2.1 compiler does not run on newer ones).
for jdk in /usr/lib/jvm/temurin-2[1-9]-jdk-* /usr/lib/jvm/java-2[1-9]-openjdk-*; do
  [ -x "$jdk/bin/java" ] && { echo "$jdk/bin/java"; exit 0; }
done
if [ -n "${JAVA_HOME:-}" ]; then echo "$JAVA_HOME/bin/java"; else command -v java; fi
