#!/usr/bin/env python3
"""Stand-in for the template catalog's server, which the app names only by a placeholder host.

Serves this folder over HTTP on 127.0.0.1: the catalog (memes/M6/database.json, in the format
that app.meme.TemplateDatabase parses), its thumbnails and its full-size images and video.
Usage: python3 stubs/catalog/serve.py [PORT]   (8080 by default, the app's template_server)
"""
import functools
import http.server
import os
import sys

port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
with http.server.ThreadingHTTPServer(("127.0.0.1", port), handler) as server:
    print(f"Serving the template catalog on http://127.0.0.1:{port}/memes/", flush=True)
    server.serve_forever()
