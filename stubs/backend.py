#!/usr/bin/env python3
"""Stand-in for the Obvenia backend used by the driver app in tests and local
runs: an in-memory JSON API on 127.0.0.1 loaded from seed.json.

Start it (Python 3.11, standard library only) with:

    python3 stubs/backend.py [--port N] [--seed PATH]

Defaults: port 8787 and the seed.json next to this file. When ready it prints
"listening on 127.0.0.1:PORT" (the real port, so --port 0 works). State lives
in memory only: restart to get the seed back; stop it with Ctrl+C or kill.
Every endpoint but POST /auth/login needs "Authorization: Bearer <token>";
errors come back as {"error": "<mensaje en español>"}.
"""

import argparse, base64, binascii, copy, json, re, secrets, sys, threading, traceback
from datetime import datetime, timedelta, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from pathlib import Path
from urllib.parse import unquote, urlsplit

DEFAULT_PORT = 8787
DEFAULT_SEED = Path(__file__).resolve().parent / "seed.json"

STATE = {}                # built by load_state(); only touched while holding LOCK
LOCK = threading.Lock()
INVALID_JSON = object()   # stands for a request body that is not valid JSON
ON_THE_ROAD = ("PICKED_UP", "IN_TRANSIT", "ARRIVED")

ROUTE_KEYS = ("id origin_city destination_city departure_date status "
              "capacity_packages capacity_seats").split()
SHIPMENT_MATCH_KEYS = ("id tracking_code origin_city destination_city weight_declared "
                       "size_declared declared_content receiver_name status price_cents "
                       "bcv_rate eta_at auction_id auction_mode").split()
TRIP_MATCH_KEYS = ("id code type origin_city origin_detail destination_city destination_detail "
                   "seats_requested luggage_count stops_requested driver_note client_name "
                   "price_cents bcv_rate auction_id auction_mode").split()
ASSIGNMENT_KEYS = ("id tracking_code origin_city destination_city declared_content "
                   "receiver_name status price_cents pin_hash weight_declared size_declared "
                   "origin_address package_photo_key picked_up_at commission_cents").split()
TRIP_KEYS = ("id code type origin_city origin_detail destination_city destination_detail "
             "seats_requested luggage_count stops_requested driver_note status price_cents "
             "bcv_rate client_name client_phone commission_cents boarded_at completed_at").split()


class ApiError(Exception):
    """Ends a request with a 4xx status and {"error": message}."""

    def __init__(self, status, message, headers=None):
        super().__init__(message)
        self.status, self.message, self.headers = status, message, headers or {}


# ---------------------------------------------------------------- helpers

def now_iso(offset_seconds=0):
    moment = datetime.now(timezone.utc).replace(microsecond=0) + timedelta(seconds=offset_seconds)
    return moment.strftime("%Y-%m-%dT%H:%M:%SZ")

def norm(city):
    return city.strip().casefold()

def is_int(value):
    return isinstance(value, int) and not isinstance(value, bool)

def is_text(value):
    return isinstance(value, str) and value.strip() != ""

def valid_date(value):
    try:  # round-trip so that only zero-padded yyyy-MM-dd passes
        return datetime.strptime(value, "%Y-%m-%d").strftime("%Y-%m-%d") == value
    except (TypeError, ValueError):
        return False

def obj(body):
    """The request body as a JSON object, or a 400."""
    if body is INVALID_JSON:
        raise ApiError(400, "El cuerpo no es JSON válido")
    if not isinstance(body, dict):
        raise ApiError(400, "Se esperaba un objeto JSON en el cuerpo")
    return body

def pick(item, keys):
    return {k: item.get(k) for k in keys}

def load_state(seed):
    """Builds the in-memory state from a deep copy of the seed."""
    seed = copy.deepcopy(seed)
    drivers = {d["phone"]: d for d in seed.get("drivers", [])}
    for d in drivers.values():
        d.setdefault("available", False)
        d.setdefault("balance_cents", 0)
        d.setdefault("device_token", None)
    for s in seed.get("shipments", []):
        # The seed lists checkpoint names in order; an optional parallel list
        # "checkpoints_passed_at" holds the times of those already passed.
        passed = s.pop("checkpoints_passed_at", None) or []
        s["checkpoints"] = [
            {"checkpoint_id": f"{s['id']}-cp{i}", "sequence": i, "name": name,
             "passed_at": passed[i - 1] if i <= len(passed) else None}
            for i, name in enumerate(s.get("checkpoints", []), start=1)]
        s.setdefault("evidences", [])
    routes = seed.get("routes", [])
    numbers = [int(r["id"][2:]) for r in routes if re.fullmatch(r"r-\d+", str(r.get("id")))]
    return {"drivers": drivers, "shipments": seed.get("shipments", []),
            "trips": seed.get("trips", []), "routes": routes,
            "next_route": max(numbers, default=0), "tokens": {}, "bids": [],
            "declines": set()}

def open_matching(items, route):
    """OPEN shipments or trips (no driver yet) with the route's origin and destination."""
    return [x for x in items
            if x["status"] == "OPEN" and x.get("driver") is None
            and norm(x["origin_city"]) == norm(route["origin_city"])
            and norm(x["destination_city"]) == norm(route["destination_city"])]

def find_auction(auction_id):
    for item in STATE["shipments"] + STATE["trips"]:
        if item.get("auction_id") == auction_id:
            return item
    return None

def latest_bid(phone, auction_id):
    for bid in reversed(STATE["bids"]):
        if bid["driver"] == phone and bid["auction_id"] == auction_id:
            return bid
    return None

def mine(kind, item_id, driver):
    """The route, shipment or trip with that id belonging to this driver, or a 404."""
    for item in STATE[kind]:
        if item["id"] == item_id and item.get("driver") == driver["phone"]:
            return item
    message = {"routes": "Ruta no encontrada", "shipments": "Envío no encontrado",
               "trips": "Viaje no encontrado"}[kind]
    raise ApiError(404, message)

def route_view(route):
    view = pick(route, ROUTE_KEYS)
    view["match_count"] = len(open_matching(STATE["shipments"], route))
    view["trip_match_count"] = len(open_matching(STATE["trips"], route))
    return view

def match_view(item, keys, phone):
    """A shipment or trip as offered to a driver, with that driver's latest bid."""
    view = pick(item, keys)
    if "weight_declared" in view:
        view["weight_declared"] = float(view["weight_declared"])
    bid = latest_bid(phone, item["auction_id"]) if item.get("auction_id") else None
    view["my_bid"] = bid and pick(bid, ["amount_cents", "type", "status"])
    return view


# --------------------------------------------------------------- handlers
# Each takes (driver, path_args, body) and returns (status, payload or None).

def login(driver, args, body):
    b = obj(body)
    phone, password = b.get("phone"), b.get("password")
    if not is_text(phone) or not isinstance(password, str) or password == "":
        raise ApiError(400, "Faltan el teléfono o la contraseña")
    found = STATE["drivers"].get(phone.strip())
    if found is None or found["password"] != password:
        raise ApiError(401, "Teléfono o contraseña incorrectos")
    token = secrets.token_hex(16)
    STATE["tokens"][token] = found["phone"]
    return 200, {"token": token, "phone": found["phone"]}

def get_availability(driver, args, body):
    return 200, {"is_available": bool(driver["available"])}

def put_availability(driver, args, body):
    value = obj(body).get("is_available")
    if not isinstance(value, bool):
        raise ApiError(400, "is_available debe ser true o false")
    driver["available"] = value
    return 200, {"is_available": value}

def list_routes(driver, args, body):
    return 200, [route_view(r) for r in STATE["routes"] if r["driver"] == driver["phone"]]

def create_route(driver, args, body):
    b = obj(body)
    origin, destination = b.get("origin_city"), b.get("destination_city")
    if not is_text(origin) or not is_text(destination):
        raise ApiError(400, "Indica la ciudad de origen y la de destino")
    if norm(origin) == norm(destination):
        raise ApiError(400, "El origen y el destino deben ser distintos")
    for key in ("capacity_packages", "capacity_seats"):
        if not is_int(b.get(key)) or b[key] < 0:
            raise ApiError(400, f"{key} debe ser un entero no negativo")
    if not valid_date(b.get("departure_date")):
        raise ApiError(400, "departure_date debe ser una fecha yyyy-MM-dd")
    STATE["next_route"] += 1
    route = {"id": f"r-{STATE['next_route']}", "driver": driver["phone"],
             "origin_city": origin.strip(), "destination_city": destination.strip(),
             "departure_date": b["departure_date"], "status": "ACTIVE",
             "capacity_packages": b["capacity_packages"], "capacity_seats": b["capacity_seats"]}
    STATE["routes"].append(route)
    return 201, route_view(route)

def route_matches(driver, args, body):
    """GET .../matches (OPEN shipments) or .../trip-matches (OPEN trips) of one route."""
    route = mine("routes", args[0], driver)
    if args[1] == "trip-matches":
        kind, keys = "trips", TRIP_MATCH_KEYS
    else:
        kind, keys = "shipments", SHIPMENT_MATCH_KEYS
    return 200, [match_view(x, keys, driver["phone"]) for x in open_matching(STATE[kind], route)]

def current_offer(driver, args, body):
    phone = driver["phone"]
    if not driver["available"]:
        return 204, None
    for route in [r for r in STATE["routes"] if r["driver"] == phone]:
        candidates = [("shipment", s) for s in open_matching(STATE["shipments"], route)]
        candidates += [("trip", t) for t in open_matching(STATE["trips"], route)]
        for kind, item in candidates:
            auction_id = item.get("auction_id")
            if (not auction_id or (phone, auction_id) in STATE["declines"]
                    or latest_bid(phone, auction_id) is not None):
                continue
            is_shipment = kind == "shipment"
            return 200, {
                "auction_id": auction_id, "expires_at": now_iso(60),
                "shipment": match_view(item, SHIPMENT_MATCH_KEYS, phone) if is_shipment else None,
                "trip": None if is_shipment else match_view(item, TRIP_MATCH_KEYS, phone)}
    return 204, None

def decline_offer(driver, args, body):
    if find_auction(args[0]) is None:
        raise ApiError(404, "Subasta no encontrada")
    STATE["declines"].add((driver["phone"], args[0]))
    return 204, None

def place_bid(driver, args, body):
    auction_id, phone = args[0], driver["phone"]
    item = find_auction(auction_id)
    if item is None:
        raise ApiError(404, "Subasta no encontrada")
    b = obj(body)
    amount, kind = b.get("amount_cents"), b.get("type")
    if not is_int(amount) or amount <= 0:
        raise ApiError(400, "amount_cents debe ser un entero mayor que cero")
    if kind not in ("ACCEPT", "COUNTER"):
        raise ApiError(400, "type debe ser ACCEPT o COUNTER")
    if item["status"] != "OPEN" or item.get("driver") is not None:
        raise ApiError(409, "La subasta ya está cerrada")
    bid = {"auction_id": auction_id, "driver": phone, "amount_cents": amount, "type": kind,
           "status": "ACCEPTED" if kind == "ACCEPT" else "PENDING", "created_at": now_iso()}
    if kind == "ACCEPT":
        item["status"], item["driver"] = "ASSIGNED", phone
    else:  # a new counter-offer replaces this driver's pending one
        STATE["bids"] = [x for x in STATE["bids"]
                         if not (x["driver"] == phone and x["auction_id"] == auction_id
                                 and x["status"] == "PENDING")]
    STATE["bids"].append(bid)
    return 204, None

def assignments(driver, args, body):
    mine_only = [s for s in STATE["shipments"] if s.get("driver") == driver["phone"]]
    return 200, [dict(pick(s, ASSIGNMENT_KEYS), weight_declared=float(s["weight_declared"]))
                 for s in mine_only]

def list_checkpoints(driver, args, body):
    shipment = mine("shipments", args[0], driver)
    ordered = sorted(shipment["checkpoints"], key=lambda c: c["sequence"])
    return 200, [pick(c, ["checkpoint_id", "sequence", "name", "passed_at"]) for c in ordered]

def pickup(driver, args, body):
    shipment = mine("shipments", args[0], driver)
    if shipment["status"] != "ASSIGNED":
        raise ApiError(409, "El envío no está por recoger")
    shipment["status"], shipment["picked_up_at"] = "PICKED_UP", now_iso()
    return 204, None

def pass_checkpoint(driver, args, body):
    shipment = mine("shipments", args[0], driver)
    b = obj(body)
    checkpoint_id = b.get("checkpoint_id")
    if not (is_text(checkpoint_id) or is_int(checkpoint_id)):
        raise ApiError(400, "Falta checkpoint_id")
    if shipment["status"] not in ("PICKED_UP", "IN_TRANSIT"):
        raise ApiError(409, "El envío no está en ruta")
    checkpoints = shipment["checkpoints"]
    cp = next((c for c in checkpoints if c["checkpoint_id"] == str(checkpoint_id)), None)
    if cp is None:
        raise ApiError(404, "Punto de control no encontrado")
    if cp["passed_at"] is not None:
        raise ApiError(409, "Ese punto de control ya fue registrado")
    if any(c["passed_at"] is None for c in checkpoints if c["sequence"] < cp["sequence"]):
        raise ApiError(409, "Falta registrar un punto de control anterior")
    cp["passed_at"] = b["passed_at"] if is_text(b.get("passed_at")) else now_iso()
    last = max(c["sequence"] for c in checkpoints)
    shipment["status"] = "ARRIVED" if cp["sequence"] == last else "IN_TRANSIT"
    return 204, None

def deliver(driver, args, body):
    shipment = mine("shipments", args[0], driver)
    b = obj(body)
    pin, evidences = b.get("pin"), b.get("evidences", [])
    if not is_text(pin):
        raise ApiError(400, "Falta el PIN")
    if not isinstance(evidences, list) or not all(
            isinstance(e, dict) and is_text(e.get("type")) and isinstance(e.get("photo_base64"), str)
            for e in evidences):
        raise ApiError(400, "evidences debe ser una lista de {type, photo_base64}")
    if shipment["status"] not in ON_THE_ROAD:
        raise ApiError(409, "El envío no se puede entregar en su estado actual")
    if pin.strip() != shipment["receiver_pin"]:
        raise ApiError(422, "PIN incorrecto")
    kept = []
    for e in evidences:
        try:  # Android's Base64.DEFAULT wraps lines, so drop whitespace first
            data = base64.b64decode("".join(e["photo_base64"].split()), validate=True)
        except (binascii.Error, ValueError):
            raise ApiError(400, "Foto en base64 inválida")
        kept.append({"type": e["type"], "size_bytes": len(data)})
    shipment["evidences"] = kept
    shipment["status"], shipment["delivered_at"] = "DELIVERED", now_iso()
    return 204, None

def no_show(driver, args, body):
    shipment = mine("shipments", args[0], driver)
    if shipment["status"] not in ON_THE_ROAD:
        raise ApiError(409, "El envío no está en ruta")
    shipment["status"] = "NO_SHOW_RECEIVER"
    return 204, None

def list_trips(driver, args, body):
    return 200, [pick(t, TRIP_KEYS) for t in STATE["trips"] if t.get("driver") == driver["phone"]]

def board_trip(driver, args, body):
    trip = mine("trips", args[0], driver)
    if trip["status"] != "ASSIGNED":
        raise ApiError(409, "El viaje no está por abordar")
    trip["status"], trip["boarded_at"] = "BOARDED", now_iso()
    return 200, pick(trip, TRIP_KEYS)

def complete_trip(driver, args, body):
    trip = mine("trips", args[0], driver)
    if trip["status"] != "BOARDED":
        raise ApiError(409, "El viaje no está en curso")
    trip["status"], trip["completed_at"] = "COMPLETED", now_iso()
    driver["balance_cents"] -= int(trip.get("commission_cents") or 0)
    return 200, pick(trip, TRIP_KEYS)

def wallet(driver, args, body):
    return 200, {"balance_cents": driver["balance_cents"]}

def set_device_token(driver, args, body):
    token = obj(body).get("token")
    if not is_text(token):
        raise ApiError(400, "Falta el token del dispositivo")
    driver["device_token"] = token
    return 204, None

def get_device_token(driver, args, body):
    return 200, {"token": driver.get("device_token")}


ROUTES = [(method, re.compile(pattern), handler) for method, pattern, handler in [
    ("POST", r"/auth/login", login),
    ("GET", r"/driver/availability", get_availability),
    ("PUT", r"/driver/availability", put_availability),
    ("GET", r"/driver/routes", list_routes),
    ("POST", r"/driver/routes", create_route),
    ("GET", r"/driver/routes/([^/]+)/(matches|trip-matches)", route_matches),
    ("GET", r"/driver/offers/current", current_offer),
    ("POST", r"/driver/offers/([^/]+)/decline", decline_offer),
    ("POST", r"/auctions/([^/]+)/bids", place_bid),
    ("GET", r"/driver/assignments", assignments),
    ("GET", r"/driver/shipments/([^/]+)/checkpoints", list_checkpoints),
    ("POST", r"/driver/shipments/([^/]+)/checkpoints", pass_checkpoint),
    ("POST", r"/driver/shipments/([^/]+)/pickup", pickup),
    ("POST", r"/driver/shipments/([^/]+)/deliver", deliver),
    ("POST", r"/driver/shipments/([^/]+)/no-show", no_show),
    ("GET", r"/driver/trips", list_trips),
    ("POST", r"/driver/trips/([^/]+)/board", board_trip),
    ("POST", r"/driver/trips/([^/]+)/complete", complete_trip),
    ("GET", r"/driver/wallet", wallet),
    ("POST", r"/devices/token", set_device_token),
    ("GET", r"/devices/token", get_device_token),
]]

def authenticate(header):
    scheme, _, token = (header or "").strip().partition(" ")
    phone = STATE["tokens"].get(token.strip()) if scheme.lower() == "bearer" else None
    if phone not in STATE["drivers"]:
        raise ApiError(401, "No autorizado")
    return STATE["drivers"][phone]

def route_request(method, path, authorization, body):
    allowed = []
    for route_method, pattern, handler in ROUTES:
        match = pattern.fullmatch(path)
        if match and route_method != method:
            allowed.append(route_method)
        elif match:
            driver = None if handler is login else authenticate(authorization)
            return handler(driver, tuple(unquote(g) for g in match.groups()), body)
    if allowed:
        raise ApiError(405, "Método no permitido", {"Allow": ", ".join(allowed)})
    raise ApiError(404, "Recurso no encontrado")


# ------------------------------------------------------------------ HTTP

class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "ObveniaStub/1.0"

    def __getattr__(self, name):
        # GET, POST, HEAD, PATCH or any other method all go to dispatch().
        if name.startswith("do_"):
            return self.dispatch
        raise AttributeError(name)

    def dispatch(self):
        headers = {}
        try:
            raw = self.read_body()
            try:
                body = json.loads(raw.decode("utf-8")) if raw.strip() else None
            except (ValueError, UnicodeDecodeError):
                body = INVALID_JSON
            path = urlsplit(self.path).path.rstrip("/") or "/"
            with LOCK:
                status, payload = route_request(self.command, path,
                                                self.headers.get("Authorization"), body)
        except ApiError as e:
            status, payload, headers = e.status, {"error": e.message}, e.headers
        except Exception:
            traceback.print_exc()
            status, payload = 500, {"error": "Error interno del servidor"}
        self.send_json(status, payload, headers)

    def read_body(self):
        if "chunked" in self.headers.get("Transfer-Encoding", "").lower():
            data = b""
            while (size := int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)) > 0:
                data += self.rfile.read(size)
                self.rfile.readline()
            while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                pass  # trailers
            return data
        try:
            length = int(self.headers.get("Content-Length") or 0)
        except ValueError:
            self.close_connection = True
            raise ApiError(400, "Content-Length inválido")
        return self.rfile.read(length) if length > 0 else b""

    def send_json(self, status, payload, headers=None):
        data = b""
        if status != 204 and payload is not None:
            data = json.dumps(payload, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        if data:
            self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        for name, value in (headers or {}).items():
            self.send_header(name, value)
        self.end_headers()
        if data and self.command != "HEAD":
            self.wfile.write(data)

    def log_message(self, format, *args):
        sys.stderr.write("backend: " + (format % args) + "\n")


def main(argv=None):
    parser = argparse.ArgumentParser(description="Obvenia backend stand-in (in-memory JSON API)")
    parser.add_argument("--port", type=int, default=DEFAULT_PORT)
    parser.add_argument("--seed", default=str(DEFAULT_SEED))
    args = parser.parse_args(argv)
    with open(args.seed, encoding="utf-8") as f:
        STATE.update(load_state(json.load(f)))

    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler, bind_and_activate=False)
    server.allow_reuse_address = server.daemon_threads = True  # set before binding
    server.server_bind()
    server.server_activate()
    print(f"listening on 127.0.0.1:{server.server_address[1]}", flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()


if __name__ == "__main__":
    main()
