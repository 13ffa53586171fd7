#!/usr/bin/env python3
"""Stand-in for the timetable database server: builds the SQLite database from timetable.sql
and serves it on 127.0.0.1 (GET /database.sqlite3), with a plain page for each line's map
(GET /mapa/<line>). Usage: python3 db_server.py [port] (default 8088)."""
import http.server
import os
import sqlite3
import sys
import tempfile

HERE = os.path.dirname(os.path.abspath(__file__))


def build_database():
    path = os.path.join(tempfile.mkdtemp(), "database.sqlite3")
    with open(os.path.join(HERE, "timetable.sql"), encoding="utf-8") as script:
        db = sqlite3.connect(path)
        db.executescript(script.read())
        db.commit()
        db.close()
    with open(path, "rb") as f:
        return f.read()


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path == "/database.sqlite3":
            self.reply(DATABASE, "application/octet-stream")
        elif self.path.startswith("/mapa/"):
            line = self.path[len("/mapa/"):]
            self.reply(f"<html><body><h1>Mapa da linha {line}</h1></body></html>".encode(), "text/html")
        else:
            self.send_error(404)

    def reply(self, body, content_type):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    DATABASE = build_database()
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8088
    server = http.server.ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print(f"serving the timetable database on 127.0.0.1:{port}", flush=True)
    server.serve_forever()
