#!/usr/bin/env python3
"""Points Java callers at the real Kotlin runtime classes for the shrunk oi.* names."""
import re, sys
for p in sys.argv[1:]:
    s = open(p).read(); o = s
    s = re.sub(r'\bimport oi\.k_2;', 'import kotlin.jvm.internal.DefaultConstructorMarker;', s)
    s = re.sub(r'\bimport oi\.t_2;', 'import kotlin.jvm.internal.Intrinsics;', s)
    s = re.sub(r'\bimport oi\.(DefaultConstructorMarker|Intrinsics);', r'import kotlin.jvm.internal.\1;', s)
    s = re.sub(r'\bimport (runtime|internal|kotlinsupport)\.(KotlinIntrinsics|NullChecks);', 'import kotlin.jvm.internal.Intrinsics;', s)
    s = re.sub(r'\bimport internal\.ConstructorMarker;', 'import kotlin.jvm.internal.DefaultConstructorMarker;', s)
    s = re.sub(r'\b(KotlinIntrinsics|NullChecks)\.', 'Intrinsics.', s)
    s = re.sub(r'\bConstructorMarker\b', 'DefaultConstructorMarker', s)
    s = re.sub(r'\bk_2\b', 'DefaultConstructorMarker', s) if 'import kotlin.jvm.internal.DefaultConstructorMarker;' in s else s
    s = re.sub(r'\boi\.k_2\b', 'kotlin.jvm.internal.DefaultConstructorMarker', s)
    s = re.sub(r'\boi\.t_2\.', 'kotlin.jvm.internal.Intrinsics.', s)
    m = {'h': 'checkNotNullParameter', 'i': 'checkNotNullParameter', 'g': 'checkNotNullExpressionValue', 'e': 'checkNotNull', 'c': 'areEqual', 'j': 'compare', 'k': 'compare', 'v': 'throwUninitializedPropertyAccessException'}
    s = re.sub(r'\bt_2\.([a-z])\(', lambda mm: 'Intrinsics.' + m[mm.group(1)] + '(', s)
    if s != o:
        open(p, 'w').write(s)
        print('fixed', p)
