#!/usr/bin/env python3
"""Stand-in for the two servers the app reads, which can't be had here: the songs server behind
services.ApiInterface and the YouTube Data API's playlistItems that VideosFragment pages through.

Every answer is computed from the JSON data file and the query. Relative poster, link, image and
thumbnail paths in the data are answered as URLs on this server, which serves posters/ itself.
Each request is logged to standard error.

    python3 stubs/songs_server.py [--port 8765] [--data stubs/songs_data.json]
"""
import argparse
import json
import os
import urllib.parse
from http.server import HTTPServer, BaseHTTPRequestHandler

HERE = os.path.dirname(os.path.abspath(__file__))
SONG_KEYS = ("albumId", "movie", "songname", "casting", "musicdirector", "createdDate",
             "singers", "lyricist", "poster", "link")
LYRICS_KEYS = ("albumId", "movie", "songname", "casting", "lyrics_info", "song_info", "image", "createdDate")
ALBUM_KEYS = ("albumId", "movie", "casting", "musicdirector", "createdDate", "poster")


class Handler(BaseHTTPRequestHandler):
    data = {}

    def do_GET(self):
        url = urllib.parse.urlparse(self.path)
        query = {k: v[0] for k, v in urllib.parse.parse_qs(url.query).items()}
        songs = self.data["songs"]
        if url.path == "/SybeTec/sybetec.php":
            self.answer([self.pick(a, ALBUM_KEYS) for a in self.data["albums"] if a["category"] == query.get("category")])
        elif url.path == "/SybeTec/getHeros.php":
            actors = {}
            for song in songs:
                for actor in song["actors"]:
                    actors.setdefault(actor, {"casting": actor, "poster": self.absolute(song["poster"])})
            self.answer(list(actors.values()))
        elif url.path == "/SybeTec/getSongsInAlbum.php":
            self.answer([self.pick(s, SONG_KEYS) for s in songs if s["movie"] == query.get("movie")])
        elif url.path == "/SybeTec/getAllSongsOfHero.php":
            self.answer([self.pick(s, SONG_KEYS) for s in songs if query.get("casting") in s["actors"]])
        elif url.path == "/TeluguMovieSongsLyrics/getSongsOfAlbum.php":
            self.answer([self.pick(s, LYRICS_KEYS) for s in songs
                         if s["movie"] == query.get("movie") and s["language"] == query.get("lan")])
        elif url.path == "/youtube/v3/playlistItems":
            self.playlist_items(query)
        elif url.path.startswith("/posters/") and os.path.isfile(os.path.join(HERE, url.path.lstrip("/"))):
            with open(os.path.join(HERE, url.path.lstrip("/")), "rb") as f:
                self.answer(f.read(), content_type="image/png")
        else:
            self.answer({"error": "not found: " + url.path}, 404)

    def playlist_items(self, query):
        videos = self.data["playlists"].get(query.get("playlistId"))
        if videos is None:
            self.answer({"error": {"code": 404, "message": "playlist not found: %s" % query.get("playlistId")}}, 404)
            return
        size = max(1, min(50, int(query.get("maxResults", 5))))
        start = int(query.get("pageToken") or 0)
        page = {"items": [{"contentDetails": {"videoId": v["id"]},
                           "snippet": {"title": v["title"], "description": v["description"],
                                       "publishedAt": v["publishedAt"],
                                       "thumbnails": {"default": {"url": self.absolute(v["thumbnail"])}}}}
                          for v in videos[start:start + size]],
                "pageInfo": {"totalResults": len(videos), "resultsPerPage": size}}
        if start + size < len(videos):
            page["nextPageToken"] = str(start + size)
        self.answer(page)

    def pick(self, record, keys):
        return {k: self.absolute(record[k]) if k in ("poster", "link", "image") else record[k] for k in keys if k in record}

    def absolute(self, path):
        return path if "://" in path else "http://%s/%s" % (self.headers["Host"], path)

    def answer(self, body, status=200, content_type="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


def main():
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--port", type=int, default=int(os.environ.get("SYBETEC_STUB_PORT", 8765)))
    parser.add_argument("--data", default=os.path.join(HERE, "songs_data.json"))
    args = parser.parse_args()
    with open(args.data, encoding="utf-8") as f:
        Handler.data = json.load(f)
    server = HTTPServer(("localhost", args.port), Handler)
    print("stub server on http://localhost:%d/ with %s" % (args.port, args.data), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
