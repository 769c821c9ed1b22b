#!/usr/bin/python3
"""Writes the small HDF5 test files of this directory (run once with Debian's python3-h5py).

mesh.hdf     HEC-RAS 6.1.0 geometry, US Customary (feet, EPSG 2278): 2D flow area "Valley" of 2 x 2
             square cells of 100 ft (9 face points, 12 faces), boundary condition lines Inflow (x=0),
             Outflow (x=200), South (y=0), Polyline Info rows of 4 ints, and the boundary
             conditions "SA: Valley BCLine: Inflow" (flow hydrograph, gage "Inflow Gage"),
             "SA: Valley BCLine: Outflow" (rating curve "Outflow Rating"), "SA: Valley BCLine: South"
             (normal depth, slope 0.001).
grid.hdf     HEC-HMS 4.11 discretization, SI (metres, EPSG 26915): flow areas "Valley" (2 x 2 cells of
             100 m) and "Ridge" (2 x 1 cells of 100 m at y 300-400), the same three boundary lines,
             Polyline Info rows of 2 ints.
nolines.hdf  HEC-RAS 6.1.0 geometry without Units System, flow area "Valley" as in mesh.hdf, no boundary
             condition lines, flow hydrographs "SA: Valley BCLine: Quarter" (times 0, 0.25, 0.5 hours) and
             "SA: Valley BCLine: Single" (one time and value).
ras5010.hdf  root attributes only, File Version "HEC-RAS 5.0.10" (newer than 5.0.7).
old.hdf      root attributes only, File Version "HEC-RAS 5.0.3" (older than 5.0.7).
"""
import os

import h5py
import numpy as np

HERE = os.path.dirname(os.path.abspath(__file__))
WKT_2278 = ('PROJCS["NAD83 / Texas South Central (ftUS)",GEOGCS["NAD83",DATUM["North_American_Datum_1983",'
            'SPHEROID["GRS 1980",6378137,298.257222101,AUTHORITY["EPSG","7019"]],AUTHORITY["EPSG","6269"]],'
            'PRIMEM["Greenwich",0,AUTHORITY["EPSG","8901"]],UNIT["degree",0.0174532925199433,AUTHORITY["EPSG","9122"]],'
            'AUTHORITY["EPSG","4269"]],PROJECTION["Lambert_Conformal_Conic_2SP"],PARAMETER["latitude_of_origin",27.8333333333333],'
            'PARAMETER["central_meridian",-99],PARAMETER["standard_parallel_1",30.2833333333333],'
            'PARAMETER["standard_parallel_2",28.3833333333333],PARAMETER["false_easting",1968500],'
            'PARAMETER["false_northing",13123333.333],UNIT["US survey foot",0.304800609601219,AUTHORITY["EPSG","9003"]],'
            'AXIS["Easting",EAST],AXIS["Northing",NORTH],AUTHORITY["EPSG","2278"]]')
WKT_26915 = ('PROJCS["NAD83 / UTM zone 15N",GEOGCS["NAD83",DATUM["North_American_Datum_1983",'
             'SPHEROID["GRS 1980",6378137,298.257222101,AUTHORITY["EPSG","7019"]],AUTHORITY["EPSG","6269"]],'
             'PRIMEM["Greenwich",0,AUTHORITY["EPSG","8901"]],UNIT["degree",0.0174532925199433,AUTHORITY["EPSG","9122"]],'
             'AUTHORITY["EPSG","4269"]],PROJECTION["Transverse_Mercator"],PARAMETER["latitude_of_origin",0],'
             'PARAMETER["central_meridian",-93],PARAMETER["scale_factor",0.9996],PARAMETER["false_easting",500000],'
             'PARAMETER["false_northing",0],UNIT["metre",1,AUTHORITY["EPSG","9001"]],AXIS["Easting",EAST],'
             'AXIS["Northing",NORTH],AUTHORITY["EPSG","26915"]]')
AREA_MEMBERS = ['Mann', 'Cell Vol Tol', 'Cell Min Area Fraction', 'Face Profile Tol', 'Face Area Tol',
                'Face Conv Ratio', 'Laminar Depth', 'Spacing dx', 'Spacing dy', 'Shift dx', 'Shift dy']


def text(value):
    """A fixed-length ASCII string, as HEC-RAS writes its attributes."""
    return np.bytes_(value)


def mesh(group, nx, ny, y0, size):
    """Writes the 14 mesh datasets of nx x ny square cells of the given size, lowest row at y0."""
    points = [(i * size, y0 + j * size) for j in range(ny + 1) for i in range(nx + 1)]
    fp = lambda i, j: j * (nx + 1) + i
    faces = [(fp(i, j), fp(i + 1, j)) for j in range(ny + 1) for i in range(nx)]      # along x
    normals = [(0.0, 1.0, size)] * len(faces)
    faces += [(fp(i, j), fp(i, j + 1)) for i in range(nx + 1) for j in range(ny)]     # along y
    normals += [(1.0, 0.0, size)] * (len(faces) - len(normals))
    face = {f: k for k, f in enumerate(faces)}
    cells, centres, cell_faces = [], [], []
    for j in range(ny):
        for i in range(nx):
            ring = [fp(i, j), fp(i + 1, j), fp(i + 1, j + 1), fp(i, j + 1)]
            cells.append(ring + [-1] * 4)
            centres.append((i * size + size / 2, y0 + j * size + size / 2))
            sides = [(ring[k], ring[(k + 1) % 4]) for k in range(4)]
            cell_faces.append([(face[s], 1) if s in face else (face[s[::-1]], -1) for s in sides])
    fp_cells = [[c for c, ring in enumerate(cells) if p in ring] for p in range(len(points))]
    fp_faces = [[(k, 1 if f[0] == p else -1) for k, f in enumerate(faces) if p in f] for p in range(len(points))]

    def info(lists):
        starts = np.cumsum([0] + [len(x) for x in lists[:-1]])
        return np.array([[s, len(x)] for s, x in zip(starts, lists)], dtype='i4')

    group['Cells Surface Area'] = np.full(len(cells), size * size, dtype='f4')
    group['Cells Center Coordinate'] = np.array(centres, dtype='f8')
    group['Cells Face and Orientation Info'] = info(cell_faces)
    group['Cells Face and Orientation Values'] = np.array([v for x in cell_faces for v in x], dtype='i4')
    group['Cells FacePoint Indexes'] = np.array(cells, dtype='i4')
    group['FacePoints Cell Info'] = info(fp_cells)
    group['FacePoints Cell Index Values'] = np.array([c for x in fp_cells for c in x], dtype='i4')
    group['FacePoints Coordinate'] = np.array(points, dtype='f8')
    group['FacePoints Face and Orientation Info'] = info(fp_faces)
    group['FacePoints Face and Orientation Values'] = np.array([v for x in fp_faces for v in x], dtype='i4')
    group['Faces FacePoint Indexes'] = np.array(faces, dtype='i4')
    group['Faces NormalUnitVector and Length'] = np.array(normals, dtype='f4')
    # Each cell: volume 0 at elevation 10, full depth of 2 at elevation 12.
    group['Cells Volume Elevation Info'] = np.array([[2 * c, 2] for c in range(len(cells))], dtype='i4')
    group['Cells Volume Elevation Values'] = np.array([[10.0, 0.0], [12.0, 2 * size * size]] * len(cells), dtype='f4')
    # Each face: elevation, area, wetted perimeter, Manning's n.
    group['Faces Area Elevation Info'] = np.array([[2 * f, 2] for f in range(len(faces))], dtype='i4')
    group['Faces Area Elevation Values'] = np.array([[10.0, 0.0, 0.0, 0.035], [12.0, 2 * size, size + 4, 0.035]]
                                                    * len(faces), dtype='f4')
    return len(cells)


def geometry(f, areas, row_width):
    """The /Geometry group: flow areas (name, nx, ny, y0), their attribute table, boundary lines."""
    geo = f.create_group('Geometry')
    rows = []
    for name, nx, ny, y0 in areas:
        count = mesh(geo.create_group('2D Flow Areas/' + name), nx, ny, y0, 100.0)
        rows.append((name,) + (0.06, 0.01, 0.01, 0.01, 0.01, 0.02, 0.2, 100.0, 100.0, np.nan, np.nan) + (count,))
    table = np.dtype([('Name', 'S16')] + [(m, 'f4') for m in AREA_MEMBERS] + [('Cell Count', 'i4')])
    geo['2D Flow Areas/Attributes'] = np.array(rows, dtype=table)
    lines = [('Inflow', [(0, 0), (0, 100), (0, 200)]), ('Outflow', [(200, 200), (200, 100), (200, 0)]),
             ('South', [(0, 0), (100, 0), (200, 0)])]
    bc = geo.create_group('Boundary Condition Lines')
    table = np.dtype([('Name', 'S16'), ('SA-2D', 'S16'), ('Type', 'S16'), ('Length', 'f4')])
    bc['Attributes'] = np.array([(n, areas[0][0], 'External', 200.0) for n, _ in lines], dtype=table)
    info, start = [], 0
    for k, (_, pts) in enumerate(lines):
        info.append([start, len(pts), k, 1][:row_width])
        start += len(pts)
    bc['Polyline Info'] = np.array(info, dtype='i4')
    bc['Polyline Points'] = np.array([p for _, pts in lines for p in pts], dtype='f8')
    return geo


def root(f, file_type, version, projection, units):
    f.attrs['File Type'] = text(file_type)
    f.attrs['File Version'] = text(version)
    if projection:
        f.attrs['Projection'] = text(projection)
    if units:
        f.attrs['Units System'] = text(units)


def boundary(group, name, data, **attrs):
    ds = group.create_dataset(name, data=np.array(data, dtype='f4'))
    for key, value in attrs.items():
        ds.attrs[key.replace('_', ' ')] = text(value) if isinstance(value, str) else value


def write_mesh():
    with h5py.File(os.path.join(HERE, 'mesh.hdf'), 'w') as f:
        root(f, 'HEC-RAS Geometry', 'HEC-RAS 6.1.0', WKT_2278, 'US Customary')
        geometry(f, [('Valley', 2, 2, 0.0)], 4)
        bcs = f.create_group('Event Conditions/Unsteady/Boundary Conditions')
        common = {'2D_Flow_Area': 'Valley'}
        boundary(bcs.create_group('Flow Hydrographs'), 'SA: Valley BCLine: Inflow',
                 [[0, 100], [1, 250], [2, 400], [3, 250], [4, 100]], BC_Line='Inflow', Data_Type='INST-VAL',
                 Interval='Hours', Start_Date='01Jan2020 0000', Flow_Gage_Name='Inflow Gage',
                 Face_Indexes=np.array([6, 7], 'i4'), Face_Point_Indexes=np.array([0, 3, 6], 'i4'),
                 Face_Fraction=np.array([0.5, 0.5], 'f4'), **common)
        boundary(bcs.create_group('Rating Curves'), 'SA: Valley BCLine: Outflow',
                 [[10, 0], [11, 150], [12, 500], [13, 1200]], BC_Line='Outflow', Rating_Curve_Name='Outflow Rating',
                 Face_Indexes=np.array([10, 11], 'i4'), Face_Point_Indexes=np.array([8, 5, 2], 'i4'), **common)
        boundary(bcs.create_group('Normal Depths'), 'SA: Valley BCLine: South', [0.001], BC_Line='South',
                 EG_Slope_For_Distributing_Flow=np.array([0.001], 'f4'),
                 Face_Indexes=np.array([0, 1], 'i4'), Face_Point_Indexes=np.array([0, 1, 2], 'i4'), **common)


def write_grid():
    with h5py.File(os.path.join(HERE, 'grid.hdf'), 'w') as f:
        root(f, 'HEC-HMS Geometry', 'HEC-HMS 4.11', WKT_26915, 'SI')
        geometry(f, [('Valley', 2, 2, 0.0), ('Ridge', 2, 1, 300.0)], 2)


def write_nolines():
    with h5py.File(os.path.join(HERE, 'nolines.hdf'), 'w') as f:
        root(f, 'HEC-RAS Geometry', 'HEC-RAS 6.1.0', WKT_26915, None)
        del geometry(f, [('Valley', 2, 2, 0.0)], 4)['Boundary Condition Lines']
        flows = f.create_group('Event Conditions/Unsteady/Boundary Conditions/Flow Hydrographs')
        for line, data in (('Quarter', [[0, 1], [0.25, 2], [0.5, 3]]), ('Single', [[0, 5]])):
            boundary(flows, 'SA: Valley BCLine: ' + line, data, BC_Line=line, Data_Type='INST-VAL', Interval='Hours',
                     Start_Date='01Jan2020 0000', **{'2D_Flow_Area': 'Valley'})


def write_version(name, version):
    with h5py.File(os.path.join(HERE, name), 'w') as f:
        root(f, 'HEC-RAS Geometry', version, None, 'US Customary')
        f.create_group('Geometry')


if __name__ == '__main__':
    write_mesh()
    write_grid()
    write_nolines()
    write_version('ras5010.hdf', 'HEC-RAS 5.0.10')
    write_version('old.hdf', 'HEC-RAS 5.0.3')
