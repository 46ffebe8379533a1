#!/usr/bin/env python3
"""Stand-in for the survey server, which can't be had here.

Usage: python3 stubs/survey_server.py PORT RECORDS_FILE

Listens on 127.0.0.1:PORT. POST /app/transaction takes the body {"data": {...}} that the app's
UploadSurvey sends, appends the data object to RECORDS_FILE as one JSON line and answers
200 {"status": "success"}; a body without a data object gets 400 {"status": "error"}.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.path != "/app/transaction":
            return self.answer(404, "not found")
        body = self.rfile.read(int(self.headers.get("Content-Length", 0)))
        try:
            data = json.loads(body).get("data")
        except (ValueError, AttributeError):
            data = None
        if not isinstance(data, dict):
            return self.answer(400, "error")
        with open(sys.argv[2], "a") as records:
            records.write(json.dumps(data) + "\n")
        self.answer(200, "success")

    def answer(self, code, status):
        body = json.dumps({"status": status}).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
