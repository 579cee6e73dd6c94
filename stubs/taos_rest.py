"""Stand-in for TDengine's REST service (taosAdapter), which no registry serves here.

POST /rest/sql[/<db>] with one SQL statement as the body, answered in the JSON form that
taos-jdbcdriver's RestfulDriver parses. The SQL runs on an in-memory SQLite database where
database `frequent` holds table `v_c` (tbname is an ordinary column there, `3014` is the time
column); last(x) and spread(x) are TDengine's aggregates. Rows are loaded with INSERT statements.
Usage: python3 taos_rest.py [port]   (port 6041 by default)
"""
import json
import re
import sqlite3
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

db = sqlite3.connect(":memory:")
db.execute("ATTACH ':memory:' AS frequent")
db.execute("CREATE TABLE frequent.v_c (`3014` TEXT, tbname TEXT, did TEXT, vin TEXT, group_id INTEGER,"
           " group_path TEXT, vehicle_type_id INTEGER, params3 INTEGER, `2601` INTEGER, `2602` REAL,"
           " `2603` REAL, `4163` INTEGER, `4592` REAL)")


class Last:
    """The last non-null value in time order."""
    def __init__(self):
        self.time, self.value = None, None

    def step(self, value, time):
        if value is not None and (self.time is None or time >= self.time):
            self.time, self.value = time, value

    def finalize(self):
        return self.value


class Spread:
    """Max minus min, as a double."""
    def __init__(self):
        self.values = []

    def step(self, value):
        if value is not None:
            self.values.append(value)

    def finalize(self):
        return float(max(self.values) - min(self.values)) if self.values else None


db.create_aggregate("last", 2, Last)
db.create_aggregate("spread", 1, Spread)
LAST = re.compile(r"\blast\s*\(([^()]*)\)", re.IGNORECASE)
TYPES = {int: ("BIGINT", 8), float: ("DOUBLE", 8), str: ("VARCHAR", 255)}


def run(sql):
    if re.match(r"\s*use\s", sql, re.IGNORECASE):
        return {"code": 0, "column_meta": [["affected_rows", "INT", 4]], "data": [[0]], "rows": 1}
    cursor = db.execute(LAST.sub(r"last(\1, `3014`)", sql))
    if cursor.description is None:
        db.commit()
        return {"code": 0, "column_meta": [["affected_rows", "INT", 4]], "data": [[cursor.rowcount]], "rows": 1}
    rows = cursor.fetchall()
    meta = []
    for i, column in enumerate(cursor.description):
        kind = next((type(row[i]) for row in rows if row[i] is not None), str)
        meta.append([column[0], *TYPES[kind]])
    return {"code": 0, "column_meta": meta, "data": [list(row) for row in rows], "rows": len(rows)}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        sql = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        if not self.path.startswith("/rest/sql"):
            status, reply = 404, {"code": 0xFFFF, "desc": "not found: " + self.path}
        else:
            try:
                status, reply = 200, run(sql)
            except sqlite3.Error as e:
                status, reply = 200, {"code": 0x2600, "desc": str(e)}
        body = json.dumps(reply).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 6041), Handler).serve_forever()
