/*
 * Tests the parts behind the HTTP jobs directly, without a running context. It covers the SQL text
 * built by the model classes, the id helpers in DatabaseUtil, the employee block accumulator, the
 * token holder and the semaphore. Each test builds its own objects, so no state is shared between
 * tests.
 */
package com.dalrilio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalrilio.exceptions.SemaphoreException;
import com.dalrilio.model.Bicicletas;
import com.dalrilio.model.Turnos;
import com.dalrilio.model.Usuarios;
import com.dalrilio.utils.AcumuladorEmpleados;
import com.dalrilio.utils.DatabaseUtil;
import com.dalrilio.utils.DragonSemaphore;
import com.dalrilio.utils.GestorDeTokenSlik;

import java.math.BigInteger;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import org.junit.Test;
import org.mule.util.CaseInsensitiveHashMap;

/** The rules that the jobs rest on. */
public class RulesTest {

	@Test
	public void usuariosInsertEscapesQuotesAndLeavesNullsOut() {
		Usuarios usuario = new Usuarios();
		usuario.setNombre("O'Neil");
		usuario.setDir_altura(12);
		// Only fields that were set appear. A single quote is doubled, so O'Neil becomes
		// 'O''Neil', and numbers are left unquoted.
		assertEquals("insert into db.Usuarios(nombre,dir_altura)values('O''Neil',12);", usuario.getInsertStatement("db"));
	}

	@Test
	public void modelStatements() throws Exception {
		Turnos turno = new Turnos();
		turno.setEstado("it's");
		turno.setInicio("2026-03-02T09:30:00-03:00");
		turno.setId_bicicleta(7);
		// The text id is written as a bare number. inicio loses its T and its offset, so
		// 2026-03-02T09:30:00-03:00 becomes '2026-03-02 09:30:00'.
		turno.setNewId("0");
		assertEquals("insert into db.Turnos(id_turno,inicio,estado,id_bicicleta)values(0,'2026-03-02 09:30:00','it''s',7);",
				turno.getInsertStatement("db"));

		Bicicletas bici = new Bicicletas();
		bici.setModelo("Urbana");
		bici.setEstado("taller");
		// The update writes only the fields named in the set, so modelo is left out. The id from
		// setNewId is the where key, and the UTC time is written as 2026-01-01 10:00:00.
		bici.setAudit_updated(ZonedDateTime.parse("2026-01-01T10:00:00Z"));
		bici.setNewId("5");
		assertEquals("update db.Bicicletas set estado = 'taller',audit_updated = '2026-01-01 10:00:00' where id_bicicleta = 5;",
				bici.getUpdateStatement("db", new HashSet<String>(Arrays.asList("estado", "audit_updated"))));

		HashSet<String> campos = new HashSet<String>(Arrays.asList("id_bicicleta", "audit_created"));
		// With GET, the select is by id, and date columns are wrapped in DATE_FORMAT with the
		// given offset appended.
		assertEquals("select id_bicicleta,DATE_FORMAT(audit_created, '%Y-%m-%dT%T-03:00') as audit_created from db.Bicicletas where id_bicicleta = 5 ;",
				bici.getSelectStatement("GET", "db", campos, "-03:00", "", "", "", "").get("SELECT"));
		// With SELECT, the where and order are used as given. Limit 10 with page 2 gives an offset
		// of (2-1)*10 = 10, written as limit 10,10. COUNT shares the where clause but not sort or
		// limit.
		HashMap<String, String> lista = bici.getSelectStatement("SELECT", "db", new HashSet<String>(Arrays.asList("modelo")), "", "id_punto = 1", "modelo", "10", "2");
		assertEquals("select modelo from db.Bicicletas where id_punto = 1 order by modelo limit 10,10", lista.get("SELECT"));
		assertEquals("select count(*) as count from db.Bicicletas where id_punto = 1", lista.get("COUNT"));
		// With no sort the list is ordered by the key column, and with no page the limit has no
		// offset.
		assertEquals("select modelo from db.Bicicletas order by id_bicicleta limit 10",
				bici.getSelectStatement("SELECT", "db", new HashSet<String>(Arrays.asList("modelo")), "", "", "", "10", "").get("SELECT"));
	}

	private static CaseInsensitiveHashMap row(String key, Object value) {
		CaseInsensitiveHashMap row = new CaseInsensitiveHashMap();
		row.put(key, value);
		return row;
	}

	@Test
	public void replaceIdsPutsTheParentRowUnderTheChildKey() {
		CaseInsensitiveHashMap usuario = row("id_usuario", 3L);
		LinkedList<Object> padre = new LinkedList<Object>(Arrays.asList(usuario, row("id_usuario", 4L)));
		LinkedList<Object> hijo = new LinkedList<Object>(Arrays.asList(row("audit_user_created", 3L)));
		assertEquals("3,4", DatabaseUtil.getIdListAsString(padre, "id_usuario"));
		// Each child value equal to a parent id is replaced by the whole parent row, so
		// audit_user_created ends up holding the row with id_usuario 3.
		DatabaseUtil.replaceIds(padre, "id_usuario", hijo, "audit_user_created");
		assertEquals(usuario, ((CaseInsensitiveHashMap) hijo.get(0)).get("audit_user_created"));
	}

	private static HashMap<String, Object> empleado(String id) {
		HashMap<String, Object> empleado = new HashMap<String, Object>();
		empleado.put("externalUserId", id);
		return empleado;
	}

	@Test
	public void acumuladorBlocksAndErrors() {
		AcumuladorEmpleados acumulador = new AcumuladorEmpleados("2");
		// With a block size of 2, the first block [1,2] is only returned on the fourth add. After
		// five adds, getEmpleados gives [3,4] as pending and [5] as actual, then both are empty.
		assertTrue(acumulador.addEmpleado("T", empleado("1")).isEmpty());
		assertTrue(acumulador.addEmpleado("T", empleado("2")).isEmpty());
		assertTrue(acumulador.addEmpleado("T", empleado("3")).isEmpty());
		assertEquals(Arrays.asList(empleado("1"), empleado("2")), acumulador.addEmpleado("T", empleado("4")));
		acumulador.addEmpleado("T", empleado("5"));
		HashMap<String, ?> restantes = acumulador.getEmpleados("T");
		assertEquals(Arrays.asList(empleado("3"), empleado("4")), restantes.get("pending"));
		assertEquals(Arrays.asList(empleado("5")), restantes.get("actual"));
		assertEquals("{actual=[], pending=[]}", acumulador.getEmpleados("T").toString());
		// The count covers all five employees added under T, including those already returned.
		assertEquals(Integer.valueOf(5), acumulador.obtenerCantidadEmpleados("T"));

		// Keys are grouped by index. The externalUserId at an index names the employee, and every
		// other key at that index adds its value as an error. A 200 response adds nothing.
		acumulador.procesarResponse("T", "{\"e[0].externalUserId\":\"A\",\"e[1].externalUserId\":\"B\",\"e[1].email\":\"mal\",\"e[1].nombre\":\"falta\"}", 400);
		acumulador.procesarResponse("T", "{\"e[0].email\":\"ignorado\"}", 200);
		assertEquals("{A=[], B=[mal, falta]}", acumulador.obtenerErroresEmpleados("T").toString());
		acumulador.cleanTransaction("T");
		assertEquals(null, acumulador.obtenerErroresEmpleados("T"));
		// A 400 response with no externalUserId at an index fails with this RuntimeException.
		try {
			acumulador.procesarResponse("T", "{\"e[0].email\":\"mal\"}", 400);
			fail();
		} catch (RuntimeException e) {
			assertEquals("Error generando errores en matriz", e.getMessage());
		}
	}

	@Test
	public void tokenValidUntilTheAdditionalMinutesBeforeExpiry() {
		// The argument is the margin in minutes. A token counts as valid only while more than one
		// minute remains before it expires.
		GestorDeTokenSlik gestor = new GestorDeTokenSlik(1);
		assertEquals(400, gestor.getLastToken().get("status"));
		// Expiration is in milliseconds, given as int or long, and 120000 is two minutes. The t2
		// set while t1 is still valid leaves t1 as the last token.
		gestor.setNewToken("t1", "Bearer", 120000);
		gestor.setNewToken("t2", "Bearer", 120000L);
		assertEquals("t1", gestor.getLastToken().get("access_token"));
		assertEquals(200, gestor.getLastToken().get("status"));

		gestor = new GestorDeTokenSlik(1);
		gestor.getLastToken();
		// 59000 ms is less than the one-minute margin, so t3 reports status 400. t4 then replaces
		// it.
		gestor.setNewToken("t3", "Bearer", 59000L);
		assertEquals(400, gestor.getLastToken().get("status"));
		gestor.setNewToken("t4", "Bearer", 120000L);
		assertEquals("t4", gestor.getLastToken().get("access_token"));
	}

	@Test
	public void semaphoreHeldByOneTransaction() throws Exception {
		DragonSemaphore semaphore = new DragonSemaphore();
		// The same id can take the lock again, but a different id gets SemaphoreException with
		// Process running.
		semaphore.getLock("A");
		semaphore.getLock("A");
		try {
			semaphore.getLock("B");
			fail();
		} catch (SemaphoreException e) {
			assertEquals("Process running", e.getMessage());
		}
		// Releasing with an id that does not hold the lock leaves it held.
		semaphore.releaseLock("B");
		assertEquals(false, semaphore.isReleased());
		semaphore.releaseLock("A");
		// Once A releases it, any id can take it, and isReleased reads false while it is held.
		semaphore.getLock("A");
		assertEquals(false, semaphore.isReleased());
		semaphore.releaseLock("A");
		semaphore.getLock("B");
		assertEquals(false, semaphore.isReleased());
	}
}
