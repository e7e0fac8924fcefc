/*
 * Entity for one row of the Bicicletas table. ModelAbstract reflects over the fields declared
 * here, using each field name as a column and the class name as the table. The key is
 * id_bicicleta, which the overridden setNewId, getKeyField and getKeyValue use in place of the
 * base class's id. Audit fields are set only through the ModelInterface setters or the full
 * constructor.
 */
package com.dalrilio.model;

import java.math.BigInteger;
import java.time.ZonedDateTime;

import org.codehaus.jackson.annotate.JsonIgnore;

public class Bicicletas extends ModelAbstract implements ModelInterface {
	private BigInteger      id_bicicleta;
	private String          modelo;
	private String          estado;
	private String          descripcion;
	private BigInteger      id_punto;
		
	private ZonedDateTime   audit_created;
	private BigInteger      audit_user_created;
	private ZonedDateTime   audit_updated;
	private BigInteger      audit_user_updated;
	
	
	
	/**
	 * Leaves every field null, and ModelAbstract skips null fields when building insert and update
	 * text.
	 */
	public Bicicletas() {}
	

	public Bicicletas(BigInteger id_bicicleta,String modelo,String estado,
			String descripcion,BigInteger id_punto,ZonedDateTime  audit_created,
			BigInteger audit_user_created,ZonedDateTime audit_updated,
			BigInteger audit_user_updated ) {
	
		this.id_bicicleta = id_bicicleta;
		this.modelo = modelo;
		this.estado = estado;
		this.descripcion = descripcion;
		this.id_punto = id_punto;
		this.audit_created = audit_created;
		this.audit_user_created = audit_user_created;
		this.audit_updated = audit_updated;
		this.audit_user_updated = audit_user_updated;
	}
	
	
	/**
	 * new BigInteger throws NumberFormatException unless id is a decimal integer string, e.g. "15"
	 * gives 15.
	 */
	@JsonIgnore
	public void setNewId(String id) {
		this.id_bicicleta = new BigInteger(id);
	} 
	
	
	@JsonIgnore
	public String getKeyField() {
		return "id_bicicleta";
	}
	
	@JsonIgnore
	public BigInteger getKeyValue() {
		return this.id_bicicleta;
	}

	public BigInteger getId_bicicleta() {
		return id_bicicleta;
	}

	public void setId_bicicleta(BigInteger id_bicicleta) {
		this.id_bicicleta = id_bicicleta;
	}

	public String getModelo() {
		return modelo;
	}

	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public BigInteger getId_punto() {
		return id_punto;
	}

	// accepts null, Integer, Long, BigInteger or a numeric String
	public void setId_punto(Object id_punto) {
		if (id_punto == null) {
			this.id_punto = null;
		} else
		if (id_punto.getClass().getName().equals("java.lang.Integer")) {
			this.id_punto = BigInteger.valueOf((int) id_punto);
		} else
			if (id_punto.getClass().getName().equals("java.lang.Long")) {
				this.id_punto = BigInteger.valueOf((long) id_punto);
			} else
				if (id_punto.getClass().getName().equals("java.math.BigInteger")) {
					this.id_punto = (BigInteger) id_punto;
				} else {
					// Parsed as a long first, so "12" becomes 12, while non-digits or text outside
					// the long range throw NumberFormatException.
					this.id_punto = BigInteger.valueOf(Long.parseLong((String) id_punto));
				}
	}

	public ZonedDateTime getAudit_created() {
		return audit_created;
	}

	public BigInteger getAudit_user_created() {
		return audit_user_created;
	}

	public ZonedDateTime getAudit_updated() {
		return audit_updated;
	}

	public BigInteger getAudit_user_updated() {
		return audit_user_updated;
	}

	@Override
	public String toString() {
		return "Bicicletas [id_bicicleta=" + id_bicicleta + ", modelo=" + modelo + ", estado=" + estado
				+ ", descripcion=" + descripcion + ", id_punto=" + id_punto + ", audit_created=" + audit_created
				+ ", audit_user_created=" + audit_user_created + ", audit_updated=" + audit_updated
				+ ", audit_user_updated=" + audit_user_updated + "]";
	}


	/**
	 * These four setters implement ModelInterface, so audit values can be set through that
	 * interface.
	 */
	@Override
	public void setAudit_created(ZonedDateTime audit_created) {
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
