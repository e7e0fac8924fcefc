/*
 * Holds one row keyed by id_turno: the start and end times, a status text, bicycle and user ids,
 * and four audit fields. Code that works through ModelInterface sets the key from text with
 * setNewId and reads it back with getKeyField and getKeyValue. The audit fields are filled through
 * their setters by the caller, as the JSON transformer does for POST and PUT. Setters convert
 * loosely typed JSON values: times arrive as ISO-8601 text, and ids may arrive as Integer, Long,
 * BigInteger or String. @JsonIgnore keeps the key methods out of Jackson's property mapping.
 */
package com.dalrilio.model;

import java.math.BigInteger;
import java.time.ZonedDateTime;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Turnos extends ModelAbstract implements ModelInterface{
	
	private BigInteger id_turno;
	private ZonedDateTime inicio;
	private ZonedDateTime fin;
	private String estado;
	private BigInteger id_bicicleta;
	private BigInteger id_usuario;
	private ZonedDateTime audit_created;
	private BigInteger audit_user_created;
	private ZonedDateTime audit_updated;
	private BigInteger audit_user_updated;
	
	public Turnos(){
		
	}

	public Turnos(BigInteger id_turno, ZonedDateTime inicio, ZonedDateTime fin, String estado,
			BigInteger id_bicicleta, BigInteger id_usuario, ZonedDateTime audit_created,
			BigInteger audit_user_created, ZonedDateTime audit_updated, BigInteger audit_user_updated) {
		super();
		this.id_turno = id_turno;
		this.inicio = inicio;
		this.fin = fin;
		this.estado = estado;
		this.id_bicicleta = id_bicicleta;
		this.id_usuario = id_usuario;
		this.audit_created = audit_created;
		this.audit_user_created = audit_user_created;
		this.audit_updated = audit_updated;
		this.audit_user_updated = audit_user_updated;
	}
	
	@Override
	@JsonIgnore
	public void setNewId(String id){
		// new BigInteger rejects non-numeric text with NumberFormatException and null with
		// NullPointerException; the transformer passes "0" when it builds inserts and list
		// selects.
		this.id_turno = new BigInteger(id);
	}
	
	@Override
	@JsonIgnore
	public String getKeyField(){
		// Must stay equal to the name of the key field, id_turno.
		return "id_turno";
	}
	
	@Override
	@JsonIgnore
	public BigInteger getKeyValue(){
		return this.id_turno;
	}

	public BigInteger getId_turno() {
		return id_turno;
	}

	public void setId_turno(BigInteger id_turno) {
		this.id_turno = id_turno;
	}

	public ZonedDateTime getInicio() {
		return inicio;
	}

	public void setInicio(String inicio) {
		// Because the setter takes a String, Jackson feeds it the raw JSON text.
		// ZonedDateTime.parse needs an ISO zoned date-time and throws on null or on malformed
		// text.
		this.inicio = ZonedDateTime.parse(inicio);
	}

	public ZonedDateTime getFin() {
		return fin;
	}

	public void setFin(String fin) {
		this.fin = ZonedDateTime.parse(fin);
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public BigInteger getId_bicicleta() {
		return id_bicicleta;
	}

	public void setId_bicicleta(Object id_bicicleta) {
		// The checks compare exact class names, so an Integer is widened through Long and a
		// BigInteger is kept as is. Any other non-null type reaches the String cast, and text must
		// fit a long: "42" becomes 42.
		if(id_bicicleta == null)
			this.id_bicicleta = null;
		else if(id_bicicleta.getClass().getName().equals("java.lang.Integer"))
			this.id_bicicleta = BigInteger.valueOf(Long.valueOf((Integer) id_bicicleta));
		else if(id_bicicleta.getClass().getName().equals("java.lang.Long"))
			this.id_bicicleta = BigInteger.valueOf((Long) id_bicicleta);
		else if(id_bicicleta.getClass().getName().equals("java.math.BigInteger"))
			this.id_bicicleta = (BigInteger) id_bicicleta;
		else
			this.id_bicicleta = BigInteger.valueOf(Long.parseLong((String) id_bicicleta));
	}

	public BigInteger getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(Object id_usuario) {
		// Same conversion as setId_bicicleta: null stays null, Integer, Long and BigInteger are
		// converted directly, and anything else must be a String that parses as a long.
		if(id_usuario == null)
			this.id_usuario = null;
		else if(id_usuario.getClass().getName().equals("java.lang.Integer"))
			this.id_usuario = BigInteger.valueOf(Long.valueOf((Integer) id_usuario));
		else if(id_usuario.getClass().getName().equals("java.lang.Long"))
			this.id_usuario = BigInteger.valueOf((Long) id_usuario);
		else if(id_usuario.getClass().getName().equals("java.math.BigInteger"))
			this.id_usuario = (BigInteger) id_usuario;
		else
			this.id_usuario = BigInteger.valueOf(Long.parseLong((String) id_usuario));
	}

	@Override
	public String toString() {
		return "Turnos [id_turno=" + id_turno + ", inicio=" + inicio + ", fin=" + fin + ", estado=" + estado
				+ ", id_bicicleta=" + id_bicicleta + ", id_usuario=" + id_usuario + ", audit_created=" + audit_created
				+ ", audit_user_created=" + audit_user_created + ", audit_updated=" + audit_updated
				+ ", audit_user_updated=" + audit_user_updated + "]";
	}

	@Override
	public void setAudit_created(ZonedDateTime audit_created) {
		// The transformer sets the same instant here and in setAudit_updated when it inserts.
		this.audit_created = audit_created;
		
	}

	@Override
	public void setAudit_user_created(BigInteger audit_user_created) {
		this.audit_user_created = audit_user_created;
		
	}

	@Override
	public void setAudit_updated(ZonedDateTime audit_updated) {
		this.audit_updated = audit_updated;
		
	}

	@Override
	public void setAudit_user_updated(BigInteger audit_user_updated) {
		this.audit_user_updated = audit_user_updated;
		
	}
	
}
