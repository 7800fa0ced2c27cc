#!/usr/bin/env python3
"""The full-compile report: compiles all of src/main/java and stubs/ (with the generated R classes) against
the build's class path and prints, per file, how many errors remain, then the total.

  python3 tools/compile-report.py           the report
  python3 tools/compile-report.py --update  also rewrites the exclusion list in pom.xml to the files
                                            outside the largest set that compiles (files drop out until
                                            what is left compiles), and prints the size of that set
Run from the project folder.
"""
import glob, os, re, subprocess, sys
from collections import Counter

BEGIN, END = "<!-- EXCLUDES BEGIN -->", "<!-- EXCLUDES END -->"
# Copies of classes that the build holds once (README "Left out"): never in the compile set.
COPIES = ["src/main/java/com/peltazo/widelauncher/quick/QuickActionService.java",
	"src/main/java/com/peltazo/widelauncher/quick/ScreenCaptureService.java",
	"src/main/java/com/peltazo/widelauncher/popups/StoreDialogClickListener.java"]


def classpath():
	subprocess.run(["mvn", "-q", "generate-sources", "dependency:build-classpath", "-DincludeScope=compile",
		"-Dmdep.outputFile=target/classpath.txt"], check=True)
	entries = [e for e in open("target/classpath.txt").read().strip().split(":") if not e.endswith(".aar")]
	for aar in glob.glob("target/aar/main/*.aar"):
		unpacked = "target/aar/unpacked/" + os.path.basename(aar)[:-4]
		entries += glob.glob(unpacked + "/classes.jar") + glob.glob(unpacked + "/libs/*.jar")
	return ":".join(entries)


def compile_errors(cp, sources):
	"""Error count per source file (paths as given)."""
	with open("target/report-sources.txt", "w") as out:
		out.write("\n".join(sources))
	result = subprocess.run(["javac", "-d", "target/report-classes", "-cp", cp, "-sourcepath", "", "-implicit:none",
		"-proc:none", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-Xmaxerrs", "1000000",
		"-XDshould-stop.ifError=FLOW", "@target/report-sources.txt"], capture_output=True, text=True)
	counts = Counter()
	for line in result.stdout.splitlines() + result.stderr.splitlines():
		match = re.match(r"(.+?\.java):\d+: error:", line)
		if match:
			counts[os.path.relpath(match.group(1))] += 1
	return counts


def main():
	cp = classpath()
	own = sorted(glob.glob("src/main/java/**/*.java", recursive=True))
	fixed = sorted(glob.glob("stubs/**/*.java", recursive=True) + glob.glob("target/generated-sources/r/**/*.java", recursive=True))
	counts = compile_errors(cp, own + fixed)
	for path, n in sorted(counts.items(), key=lambda item: (-item[1], item[0])):
		print("%6d  %s" % (n, path))
	print("total: %d errors in %d of %d files (src/main/java and stubs/)" % (sum(counts.values()), len(counts),
		len(own) + len([f for f in fixed if f.startswith("stubs/")])))
	if "--update" not in sys.argv:
		return
	kept = [f for f in own if f not in COPIES]
	while counts:
		bad = [f for f in counts if f in fixed]
		if bad:
			sys.exit("stubs/ or the R classes do not compile without the excluded files: " + ", ".join(bad))
		kept = [f for f in kept if f not in counts]
		counts = compile_errors(cp, kept + fixed)
	excluded = [f[len("src/main/java/"):] for f in own if f not in kept]
	pom = open("pom.xml").read()
	start, end = pom.index(BEGIN) + len(BEGIN), pom.index(END)
	indent = "\n\t\t\t\t\t\t"
	block = "".join(indent + "<exclude>%s</exclude>" % f for f in excluded) + indent
	open("pom.xml", "w").write(pom[:start] + block + pom[end:])
	print("compile set: %d of %d files of src/main/java; %d excluded in pom.xml" % (len(kept), len(own), len(excluded)))


main()
