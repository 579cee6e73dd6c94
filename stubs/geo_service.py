"""Stand-in for the geo address service (setting geo.address), which can't be had here.

POST {"lon": .., "lat": .., "type": ..} as JSON. The reply is {"status": 0, "data": {...}} with the
names and codes of the first row of geo_regions.csv (beside this file) whose type is the
request's and whose rectangle holds the point, and an address made from its names; a non-zero
status when lon or lat is missing or no row holds the point.
Usage: python3 geo_service.py [port]   (port 6050 by default)
"""
import csv
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "geo_regions.csv"), encoding="utf-8") as f:
    REGIONS = list(csv.DictReader(f))


def locate(request):
    lon, lat = request.get("lon"), request.get("lat")
    if lon is None or lat is None:
        return {"status": 1, "msg": "lon and lat are required"}
    for row in REGIONS:
        if (str(request.get("type")) == row["type"] and float(row["minLon"]) <= lon <= float(row["maxLon"])
                and float(row["minLat"]) <= lat <= float(row["maxLat"])):
            data = {key: row[key] for key in ("provinceName", "provinceCode", "cityName", "cityCode", "areaName", "areaCode")}
            data["address"] = row["provinceName"] + row["cityName"] + row["areaName"]
            return {"status": 0, "data": data}
    return {"status": 2, "msg": "no region holds the point"}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        try:
            reply = locate(json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0)))))
        except (ValueError, AttributeError) as e:
            reply = {"status": 1, "msg": str(e)}
        body = json.dumps(reply, ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json;charset=UTF-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 6050), Handler).serve_forever()
