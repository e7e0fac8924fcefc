/*
 * Drives the running application end to end over HTTP on localhost:8081. A Mule context is built
 * once from two Spring XML configurations, and every request goes through call, which stores the
 * response code in the shared static status field. Each test makes its own user with a random
 * email through newUser, so tests do not depend on each other's data. Because every request
 * overwrites status, it must be read before the next call. After all tests the context is
 * disposed, and the test checks that this shuts down the transformer channel.
 */
package com.dalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalrilio.utils.DragonSemaphore;
import com.dalrilio.utils.TransformadorChannel;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mule.api.MuleContext;
import org.mule.config.spring.SpringXmlConfigurationBuilder;
import org.mule.context.DefaultMuleContextFactory;

/** Each job over HTTP, through the program's own configuration, against MariaDB and the Slik stand-in. */
public class JobsTest {

	private static final ObjectMapper JSON = new ObjectMapper();
	/**
	 * Built once in start and shared by all tests; stop reads the registry from it before
	 * disposing it.
	 */
	private static MuleContext context;
	/**
	 * Response code of the most recent call. Each request overwrites it, so an assertion must come
	 * right after the request it checks, and the tests cannot run in parallel.
	 */
	private static int status;

	@BeforeClass
	public static void start() throws Exception {
		// The comma-separated resources are combined into one context, so the endpoints under test
		// and the beans of the second file start together.
		context = new DefaultMuleContextFactory().createMuleContext(
				new SpringXmlConfigurationBuilder("mule-config.xml,stubs/slik-standin.xml"));
		context.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// The channel is looked up before dispose, while the registry still exists. Checking
		// isShutdown before and after shows that disposing the context is what closes it.
		TransformadorChannel channel = context.getRegistry().lookupObject(TransformadorChannel.class);
		assertFalse(channel.getChannel().isShutdown());
		context.dispose();
		assertTrue(channel.getChannel().isShutdown());
	}

	private static String call(String method, String path, String sessionId, String body) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8081" + path).openConnection();
		connection.setRequestMethod(method);
		// A null sessionId sends no header at all, which the endpoints answer as unauthenticated,
		// as the 401 checks show.
		if (sessionId != null) {
			connection.setRequestProperty("sessionId", sessionId);
		}
		// Output is turned on only when there is a body. Writing to the stream starts the request,
		// so the method and headers must be set before this point.
		if (body != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		status = connection.getResponseCode();
		// HttpURLConnection throws from getInputStream for codes of 400 and above, so those bodies
		// are read from the error stream instead. For example, a 401 returns the plain text
		// message that the tests compare.
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		// The \A delimiter matches only at the start of input, so next() returns the whole body as
		// one token. An empty body gives no token, hence the empty string.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}

	private static JsonNode json(String method, String path, String sessionId, String body) throws Exception {
		return JSON.readTree(call(method, path, sessionId, body));
	}

	/**
	 * The /login body is built by concatenation, so values are not escaped. extra goes in verbatim
	 * and must start with a comma. In the tests, L logs in, V validates with codigoValidacion, C
	 * changes the password with newPassword, and R needs only the user.
	 */
	private static String login(String accion, String email, String password, String extra) throws Exception {
		return call("POST", "/login", null, "{\"accion\":\"" + accion + "\",\"user\":\"" + email
				+ "\",\"password\":\"" + password + "\"" + extra + "}");
	}

	/** Registers and validates a new user, answering its email. */
	private static String newUser() throws Exception {
		// A random UUID address keeps each user unique, so registration never collides with a user
		// left by an earlier run.
		String email = UUID.randomUUID() + "@example.com";
		// The registration response returns codigoValidacion directly, and the validation step
		// below sends it back.
		JsonNode registro = json("POST", "/usuarios", null, "{\"nombre\":\"O'Neil\",\"email\":\"" + email + "\",\"password\":\"secreta\"}");
		assertEquals(201, status);
		// Logging in before validation is refused with 401 and this message.
		assertEquals("EMail no validado", login("L", email, "secreta", ""));
		assertEquals(401, status);
		login("V", email, "secreta", ",\"codigoValidacion\":\"" + registro.get("codigoValidacion").asText() + "\"");
		assertEquals(200, status);
		return email;
	}

	private static String session(String email, String password) throws Exception {
		// Use this only for credentials expected to work. A rejected login answers plain text, not
		// JSON.
		return JSON.readTree(login("L", email, password, "")).get("sessionId").asText();
	}

	@Test
	public void registrationLoginAndItsRules() throws Exception {
		// A body without the user fields is rejected with 400.
		call("POST", "/usuarios", null, "{\"color\":1}");
		assertEquals(400, status);
		String email = newUser();
		assertEquals("Codigo de Validacion Invalido", login("V", email, "secreta", ",\"codigoValidacion\":\"otro\""));
		assertEquals("Password Invalida", login("L", email, "mala", ""));
		assertEquals(401, status);
		assertEquals("No se encontro usuario", login("L", "nadie-" + email, "secreta", ""));
		// The same password is refused, and an empty newPassword counts as not given.
		assertEquals("Nueva password debe ser distinta a la anterior", login("C", email, "secreta", ",\"newPassword\":\"secreta\""));
		assertEquals("No se informo nueva password", login("C", email, "secreta", ",\"newPassword\":\"\""));
		assertEquals("Accion Invalida", login("X", email, "secreta", ""));
		assertEquals("{\"status\":\"ok\"}", call("POST", "/login", null, "{\"accion\":\"R\",\"user\":\"" + email + "\"}"));
		// After the change, the old password is refused and the new one yields a non-empty session
		// id.
		login("C", email, "secreta", ",\"newPassword\":\"nueva\"");
		assertEquals(200, status);
		assertEquals("Password Invalida", login("L", email, "secreta", ""));
		assertFalse(session(email, "nueva").isEmpty());
	}

	@Test
	public void sessionsListedRemovedAndCleaned() throws Exception {
		String email = newUser();
		String sessionId = session(email, "secreta");
		// GET /sesiones needs no session header. It answers an object keyed by session id, with
		// user and userId but no password.
		JsonNode sesiones = json("GET", "/sesiones", null, null);
		assertEquals(email, sesiones.get(sessionId).get("user").asText());
		assertFalse(sesiones.get(sessionId).has("password"));
		// DELETE /login with the sessionId header ends only that session.
		call("DELETE", "/login", sessionId, null);
		assertFalse(json("GET", "/sesiones", null, null).has(sessionId));
		session(email, "secreta");
		// DELETE /sesiones clears every session and answers the now-empty map; the GET that
		// follows confirms nothing is left.
		assertEquals("{}", call("DELETE", "/sesiones", null, null));
		assertEquals("{}", call("GET", "/sesiones", null, null));
		// Only the response is checked here, not what expire and max change.
		assertEquals("{}", call("PUT", "/sesiones?expire=10&max=5", null, null));
	}

	@Test
	public void crudCalendarAndTurnos() throws Exception {
		String sessionId = session(newUser(), "secreta");
		assertEquals("Sesion invalida", call("GET", "/api/Bicicletas", null, null));
		assertEquals(401, status);
		// An unknown entity name answers 400 with a conversion error.
		assertTrue(call("GET", "/api/Nada", sessionId, null).startsWith("Error converting Entity to Object"));
		assertEquals(400, status);

		long punto = json("POST", "/api/PuntosDeRetiro", sessionId,
				"{\"descripcion\":\"Plaza O'Higgins\",\"hora_apertura\":\"08:00:00\",\"hora_cierre\":\"11:30:00\",\"bloque\":\"60\"}").get("id").asLong();
		assertEquals(201, status);
		// With no bikes yet, the day from 08:00 to 11:30 splits into four 60-minute blocks. The
		// last block, 11:00 to 11:30, is cut short at closing time, and every block has an empty
		// bicicletas list.
		String calendarioVacio = call("GET", "/reservas/" + punto + "?fecha-desde=2026-03-02&fecha-hasta=2026-03-02", null, null);
		assertEquals("[[],[],[],[]]", bicicletas(JSON.readTree(calendarioVacio).get("2026-03-02")));
		// /turnos lists only the caller's bookings, so a new user starts with none.
		assertEquals("[]", call("GET", "/turnos", sessionId, null));
		String bici = "{\"modelo\":\"Urbana\",\"id_punto\":" + punto + "}";
		long bici1 = json("POST", "/api/Bicicletas", sessionId, bici).get("id").asLong();
		long bici2 = json("POST", "/api/Bicicletas", sessionId, bici).get("id").asLong();
		// bici1 is booked from 09:30 to 10:30 for the logged-in user, whose userId is read from
		// the session list.
		json("POST", "/api/Turnos", sessionId, "{\"inicio\":\"2026-03-02T09:30:00-03:00\",\"fin\":\"2026-03-02T10:30:00-03:00\",\"id_bicicleta\":"
				+ bici1 + ",\"id_usuario\":" + json("GET", "/sesiones", null, null).get(sessionId).get("userId") + "}");
		assertEquals(201, status);
		// bici2 is booked from 08:10 to 08:40 with no user, yet it still fills its block.
		json("POST", "/api/Turnos", sessionId, "{\"inicio\":\"2026-03-02T08:10:00-03:00\",\"fin\":\"2026-03-02T08:40:00-03:00\",\"id_bicicleta\":"
				+ bici2 + ",\"id_usuario\":null}");
		assertEquals(201, status);
		// Records with null links are accepted too. They let the lists below show that rows
		// without a point or a bike are left out.
		call("POST", "/api/Turnos", sessionId, "{\"estado\":\"libre\",\"id_bicicleta\":null}");
		assertEquals(201, status);
		call("POST", "/api/Bicicletas", sessionId, "{\"modelo\":\"Paseo\",\"id_punto\":null}");
		assertEquals(201, status);

		// count is every matching row: 2, because the bike with a null point is excluded. data
		// holds one row, since limit 1 on page 1 gives offset 0. In descending order that row is
		// bici2, the higher id.
		JsonNode lista = json("GET", "/api/Bicicletas?fields=id_bicicleta&query=id_punto=" + punto + "&sort=id_bicicleta%20desc&limit=1&page=1", sessionId, null);
		assertEquals(2, lista.get("count").asInt());
		assertEquals(bici2, lista.get("data").get(0).get("id_bicicleta").asLong());
		// Only estado is sent. The read-back shows modelo kept, so fields that are not sent are
		// not overwritten.
		assertEquals("{\"filas\":1}", call("PUT", "/api/Bicicletas/" + bici2, sessionId, "{\"estado\":\"taller\"}"));
		JsonNode leida = json("GET", "/api/Bicicletas/" + bici2, sessionId, null);
		assertEquals("taller", leida.get("estado").asText());
		assertEquals("Urbana", leida.get("modelo").asText());
		assertEquals("Plaza O'Higgins", json("GET", "/api/PuntosDeRetiro/" + punto, sessionId, null).get("descripcion").asText());

		JsonNode calendario = json("GET", "/reservas/" + punto + "?fecha-desde=2026-03-02&fecha-hasta=2026-03-03", null, null);
		// A bike is listed in each block its turno overlaps. bici2 (08:10 to 08:40) is only in the
		// 08:00 block. bici1 (09:30 to 10:30) is in both the 09:00 and 10:00 blocks. No bike is in
		// the 11:00 block.
		assertEquals("[[" + bici2 + "],[" + bici1 + "],[" + bici1 + "],[]]", bicicletas(calendario.get("2026-03-02")));
		assertEquals("[[],[],[],[]]", bicicletas(calendario.get("2026-03-03")));
		assertEquals("2026-03-02T11:30:00-03:00", calendario.get("2026-03-02").get(3).get("hasta").asText());

		// Only the user's own turno is listed, with id_bicicleta expanded to the bike row.
		JsonNode turnos = json("GET", "/turnos", sessionId, null);
		assertEquals(1, turnos.size());
		assertEquals("Urbana", turnos.get(0).get("id_bicicleta").get("modelo").asText());
		assertEquals("2026-03-02T09:30:00-03:00", turnos.get(0).get("inicio").asText());
		call("GET", "/turnos", null, null);
		assertEquals(401, status);

		// After a delete, reading that id gives 404. A point that does not exist, such as id 0,
		// also gives 404 from /reservas.
		assertEquals("{\"filas\":1}", call("DELETE", "/api/Bicicletas/" + bici2, sessionId, null));
		call("GET", "/api/Bicicletas/" + bici2, sessionId, null);
		assertEquals(404, status);
		call("GET", "/reservas/0?fecha-desde=2026-03-02&fecha-hasta=2026-03-02", null, null);
		assertEquals(404, status);
	}

	/**
	 * Joins each block's bicicletas array, in order, as in [[5],[4],[4],[]]. An input with no
	 * elements gives just "]".
	 */
	private static String bicicletas(JsonNode bloques) {
		StringBuilder text = new StringBuilder();
		for (JsonNode bloque : bloques) {
			text.append(text.length() == 0 ? "[" : ",").append(bloque.get("bicicletas"));
		}
		return text.append("]").toString();
	}

	@Test
	public void employeesInBlocksAndFlowsStoppedAndStarted() throws Exception {
		String empleados = "[{\"externalUserId\":\"E1\",\"email\":\"e1@example.com\"},{\"externalUserId\":\"E2\",\"email\":\"malo\"},"
				+ "{\"externalUserId\":\"E3\",\"email\":\"e3@example.com\"},{\"externalUserId\":\"E4\",\"email\":\"e4@example.com\"},"
				+ "{\"externalUserId\":\"E5\",\"email\":\"e5@example.com\"}]";
		// cantidad counts every employee received, including rejected ones, and errores maps each
		// failing externalUserId to its messages.
		JsonNode respuesta = json("POST", "/empleados/T1", null, empleados);
		assertEquals(5, respuesta.get("cantidad").asInt());
		assertEquals("{\"E2\":[\"invalid email: malo\"]}", respuesta.get("errores").toString());

		// While another transaction id holds the semaphore, a transfer is refused with 409.
		// Releasing it with the same id lets the next transfer through.
		DragonSemaphore semaphore = context.getRegistry().lookupObject(DragonSemaphore.class);
		semaphore.getLock("otra");
		assertEquals("Process running", call("POST", "/empleados/T2", null, empleados));
		assertEquals(409, status);
		semaphore.releaseLock("otra");
		assertEquals("{}", json("POST", "/empleados/T2", null, "[{\"externalUserId\":\"E1\",\"email\":\"e1@example.com\"}]").get("errores").toString());

		// Stopping answers the names of the stopped flows. While they are stopped the employee
		// endpoint answers 503, and it answers 200 again after start. An unknown action gets 400.
		assertEquals("[\"empleados\"]", call("POST", "/crons/stop", null, null));
		call("POST", "/empleados/T3", null, "[]");
		assertEquals(503, status);
		call("POST", "/crons/start", null, null);
		call("POST", "/empleados/T3", null, "[]");
		assertEquals(200, status);
		call("POST", "/crons/pausa", null, null);
		assertEquals(400, status);
	}
}
