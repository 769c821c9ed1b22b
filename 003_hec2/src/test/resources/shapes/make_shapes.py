#!/usr/bin/env python3
"""Writes the test shapefiles (.shp, .shx, .dbf) beside this script; pure python3 struct.

The test stream alignment has the reaches "Upper" (0,100)-(50,60)-(100,0) and "Tributary"
(0,0)-(50,60), in map units.
- levees: 3 polylines (type 3) 2 units beside the reaches; fields Stream_ID (the reach) and Name.
- far_levees: 2 polylines around (5000,5000), far from every reach; the same fields.
- ccps: 3 points (type 1) 0.5 units off the reaches; field Name.
- pools: 2 polygons (type 5) 5 units either side of the middle of the second segment of "Upper" and
  of "Tributary"; fields ID and NAME (Upper Lake, Trib Lake).
- res_reaches: 2 polylines on those reaches, inside the pools; fields ID and NAME (Upper Reach,
  Trib Reach).
"""
import math
import os
import struct

HERE = os.path.dirname(os.path.abspath(__file__))


def beside(a, b, offset, t0=0.1, t1=0.9):
    """The part t0..t1 of segment a-b, moved offset units to its left."""
    dx, dy = b[0] - a[0], b[1] - a[1]
    n = math.hypot(dx, dy)
    ox, oy = -dy / n * offset, dx / n * offset
    return [(a[0] + dx * t + ox, a[1] + dy * t + oy) for t in (t0, 0.5 * (t0 + t1), t1)]


def bbox(points):
    xs, ys = [p[0] for p in points], [p[1] for p in points]
    return min(xs), min(ys), max(xs), max(ys)


def content(shape_type, parts):
    if shape_type == 1:
        return struct.pack('<idd', 1, *parts[0][0])
    pts = [p for part in parts for p in part]
    data = struct.pack('<i4dii', shape_type, *bbox(pts), len(parts), len(pts))
    start = 0
    for part in parts:
        data += struct.pack('<i', start)
        start += len(part)
    return data + b''.join(struct.pack('<dd', *p) for p in pts)


def header(shape_type, length_bytes, box):
    return struct.pack('>7i', 9994, 0, 0, 0, 0, 0, length_bytes // 2) + struct.pack('<2i4d4d', 1000, shape_type, *box, 0, 0, 0, 0)


def write(name, shape_type, shapes, fields, rows):
    """shapes: a list of parts (lists of points) a shape; fields: (name, width); rows: values."""
    records, index, offset = b'', b'', 100
    for i, parts in enumerate(shapes):
        c = content(shape_type, parts)
        records += struct.pack('>2i', i + 1, len(c) // 2) + c
        index += struct.pack('>2i', offset // 2, len(c) // 2)
        offset += 8 + len(c)
    box = bbox([p for parts in shapes for part in parts for p in part])
    with open(os.path.join(HERE, name + '.shp'), 'wb') as f:
        f.write(header(shape_type, 100 + len(records), box) + records)
    with open(os.path.join(HERE, name + '.shx'), 'wb') as f:
        f.write(header(shape_type, 100 + len(index), box) + index)
    record_length = 1 + sum(w for _, w in fields)
    header_length = 32 + 32 * len(fields) + 1
    dbf = struct.pack('<B3BIHH20x', 3, 124, 1, 1, len(rows), header_length, record_length)
    for fname, width in fields:
        dbf += struct.pack('<11sc4xBB14x', fname.encode('ascii'), b'C', width, 0)
    dbf += b'\r'
    for row in rows:
        dbf += b' ' + b''.join(v.encode('ascii').ljust(w)[:w] for v, (_, w) in zip(row, fields))
    with open(os.path.join(HERE, name + '.dbf'), 'wb') as f:
        f.write(dbf + b'\x1a')


UPPER = [(0, 100), (50, 60), (100, 0)]
TRIBUTARY = [(0, 0), (50, 60)]
LEVEE_FIELDS = [('Stream_ID', 16), ('Name', 16)]

write('levees', 3, [[beside(UPPER[0], UPPER[1], 2)], [beside(UPPER[1], UPPER[2], 2)],
                    [beside(TRIBUTARY[0], TRIBUTARY[1], -2)]],
      LEVEE_FIELDS, [('Upper', 'Levee A'), ('Upper', 'Levee B'), ('Tributary', 'Levee C')])
write('far_levees', 3, [[[(4990, 4990), (5000, 5000), (5010, 4995)]], [[(5020, 5030), (5040, 5060)]]],
      LEVEE_FIELDS, [('None', 'Far A'), ('None', 'Far B')])
write('ccps', 1, [[[beside(UPPER[0], UPPER[1], 0.5, 0.5, 0.5)[0]]], [[beside(UPPER[1], UPPER[2], 0.5, 0.5, 0.5)[0]]],
                  [[beside(TRIBUTARY[0], TRIBUTARY[1], -0.5, 0.5, 0.5)[0]]]],
      [('Name', 10)], [('CP1',), ('CP2',), ('CP3',)])


def pool(a, b):
    """A clockwise ring 5 units either side of the part 0.1..0.9 of segment a-b."""
    left, right = beside(a, b, 5), beside(a, b, -5)
    return left + right[::-1] + left[:1]


POOL_FIELDS = [('ID', 4), ('NAME', 16)]
write('pools', 5, [[pool(UPPER[1], UPPER[2])], [pool(TRIBUTARY[0], TRIBUTARY[1])]],
      POOL_FIELDS, [('1', 'Upper Lake'), ('2', 'Trib Lake')])
write('res_reaches', 3, [[beside(UPPER[1], UPPER[2], 0, 0.2, 0.8)], [beside(TRIBUTARY[0], TRIBUTARY[1], 0, 0.2, 0.8)]],
      POOL_FIELDS, [('1', 'Upper Reach'), ('2', 'Trib Reach')])
