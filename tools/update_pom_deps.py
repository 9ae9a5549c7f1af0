#!/usr/bin/env python3
"""Replace the generated dependency block of pom.xml (between the BEGIN/END markers) with stdin
(the output of resolve_aar_closure.py). Kotlin stdlib versions are written as ${kotlin.version}."""
import re, sys
pom = open('pom.xml').read()
deps, _, items = sys.stdin.read().partition('<!-- COPY-ONLY -->\n')
deps, items = deps.rstrip('\n'), items.rstrip('\n')
deps = re.sub(r'(<groupId>org\.jetbrains\.kotlin</groupId><artifactId>kotlin-stdlib[a-z0-9-]*</artifactId><version>)[^<]*',
              r'\1${kotlin.version}', deps)
begin, end = '<!-- BEGIN generated android deps -->', '<!-- END generated android deps -->'
if begin not in pom or end not in pom:
    sys.exit('markers not found in pom.xml')
pom = re.sub(re.escape(begin) + '.*?' + re.escape(end), lambda m: begin + '\n' + deps + '\n    ' + end, pom, flags=re.S)
b2, e2 = '<!-- BEGIN generated copy-only aars -->', '<!-- END generated copy-only aars -->'
if b2 in pom:
    pom = re.sub(re.escape(b2) + '.*?' + re.escape(e2), lambda m: b2 + ('\n' + items if items else '') + '\n                ' + e2, pom, flags=re.S)
    # dependency:copy refuses an empty artifactItems list: skip the execution then
    pom = re.sub(r'<skip>\w+</skip>(\s*<artifactItems>\s*' + re.escape(b2) + ')',
                 lambda m: '<skip>' + ('false' if items else 'true') + '</skip>' + m.group(1), pom)
elif items:
    sys.exit('copy-only AARs found but pom.xml has no copy-only markers')
open('pom.xml', 'w').write(pom)
