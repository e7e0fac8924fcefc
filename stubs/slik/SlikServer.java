package slik;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Stand-in for the Slik API that the employee transfer sends its blocks to, which cannot be had
 * here. Started beside the program by stubs/slik-standin.xml on this machine.
 * POST /token issues a new random token; POST /employees takes a JSON array of employees with a
 * token it issued and still valid (401 otherwise), and answers 400 with the errors of the block as
 * one flat object ("empleados[i].externalUserId" and "empleados[i].field" keys), or 200.
 */
public class SlikServer {

	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	private static final ObjectMapper MAPPER = new ObjectMapper();

	private final Map<String, Long> tokens = new ConcurrentHashMap<String, Long>();
	private final int port;
	private final long expiration;
	private HttpServer server;

	public SlikServer(int port, long expiration) {
		this.port = port;
		this.expiration = expiration;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/token", this::token);
		server.createContext("/employees", this::employees);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void token(HttpExchange exchange) throws IOException {
		String token = UUID.randomUUID().toString();
		tokens.put(token, System.currentTimeMillis() + expiration);
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("access_token", token);
		body.put("token_type", "Bearer");
		body.put("expiration_time", expiration);
		answer(exchange, 200, body);
	}

	private void employees(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Long expiry = authorization == null ? null : tokens.get(authorization.replaceFirst("^Bearer ", ""));
		if (expiry == null || expiry < System.currentTimeMillis()) {
			answer(exchange, 401, Collections.singletonMap("error", "invalid token"));
			return;
		}
		List<?> empleados = MAPPER.readValue(exchange.getRequestBody(), List.class);
		Map<String, Object> errores = new LinkedHashMap<String, Object>();
		for (int i = 0; i < empleados.size(); i++) {
			Map<?, ?> empleado = (Map<?, ?>) empleados.get(i);
			Object id = empleado.get("externalUserId");
			Object email = empleado.get("email");
			boolean sinId = id == null || id.toString().isEmpty();
			boolean emailInvalido = email == null || !EMAIL.matcher(email.toString()).matches();
			if (sinId || emailInvalido) {
				errores.put("empleados[" + i + "].externalUserId", sinId ? "" : id.toString());
			}
			if (emailInvalido) {
				errores.put("empleados[" + i + "].email", "invalid email: " + email);
			}
		}
		answer(exchange, errores.isEmpty() ? 200 : 400, errores);
	}

	private void answer(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = MAPPER.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
