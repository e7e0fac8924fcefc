/*
 * Entity for one row of the PuntosDeRetiro table, handled like Bicicletas. ModelAbstract reads the
 * fields declared here by reflection and uses their names as columns and this class's name as the
 * table. The key is id_punto, wired through the overridden setNewId, getKeyField and getKeyValue.
 * Dates and times are plain strings, so the generated SQL quotes and escapes them as text rather
 * than formatting them; only the audit fields are ZonedDateTime.
 */
package com.dalrilio.model;

import java.math.BigInteger;
import java.time.ZonedDateTime;

import org.codehaus.jackson.annotate.JsonIgnore;

public class PuntosDeRetiro extends ModelAbstract implements ModelInterface {
	private BigInteger      id_punto;
	private String          descripcion;
	private String          fecha_inicio;
	private String          hora_apertura;
	private String          hora_cierre;
	private String          bloque;
	/**
	 * Stored as a String, so insert and update text writes it quoted, e.g. '4' rather than a bare
	 * 4.
	 */
	private String          cantidad_bloques;
	private String          dir_pais;
	private String          dir_provincia;
	private String          dir_municipio;
	private String          dir_localidad;
	private String          dir_cp;
	private String          dir_calle;
	/**
	 * dir_altura, dir_lat and dir_lon are written unquoted by toString; Float carries only about
	 * seven significant digits into that text.
	 */
	private Integer         dir_altura;
	private Float           dir_lat;
	private Float           dir_lon;
	
	/**
	 * The field constructor leaves these null, and null fields are left out of insert and update
	 * SQL until the ModelInterface setters fill them.
	 */
	private ZonedDateTime   audit_created;
	private BigInteger      audit_user_created;
	private ZonedDateTime   audit_updated;
	private BigInteger      audit_user_updated;
	
	
	
	public PuntosDeRetiro() {}
	
	/**
	 * Takes every column except the audit ones; the boxed Integer and Float arguments may be null,
	 * and null columns are skipped by the generated SQL.
	 */
	public PuntosDeRetiro(BigInteger id_punto,String descripcion,String fecha_inicio,
			String hora_apertura,String hora_cierre,String bloque,
			String cantidad_bloques,String dir_pais,String dir_provincia,
			String dir_municipio,String dir_localidad,String dir_cp,
			String dir_calle,Integer dir_altura,Float dir_lat,Float dir_lon) {
	
		this.id_punto = id_punto;
		this.descripcion = descripcion;
		this.fecha_inicio = fecha_inicio;
		this.hora_apertura = hora_apertura;
		this.hora_cierre = hora_cierre;
		this.bloque = bloque;
		this.cantidad_bloques = cantidad_bloques;
		this.dir_pais = dir_pais;
		this.dir_provincia = dir_provincia;
		this.dir_municipio = dir_municipio;
		this.dir_localidad = dir_localidad;
		this.dir_cp = dir_cp;
		this.dir_calle = dir_calle;
		this.dir_altura = dir_altura;
		this.dir_lat = dir_lat;
		this.dir_lon = dir_lon;
	}
	
	/**
	 * Parses a decimal string into the key, e.g. "8" gives 8; text that is not an integer throws
	 * NumberFormatException.
	 */
	@JsonIgnore
	public void setNewId(String id) {
		this.id_punto = new BigInteger(id);
	} 
	
	
	/**
	 * Must name the key field exactly, because it is written into the where clause of select,
	 * update and delete text.
	 */
	@JsonIgnore
	public String getKeyField() {
		return "id_punto";
	}
	
	@JsonIgnore
	public BigInteger getKeyValue() {
		return this.id_punto;
	}
	
	public BigInteger getId_punto() {
		return id_punto;
	}

	/**
	 * Unlike Bicicletas.setId_punto, which takes an Object and converts it, this setter accepts
	 * only a BigInteger.
	 */
	public void setId_punto(BigInteger id_punto) {
		this.id_punto = id_punto;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getFecha_inicio() {
		return fecha_inicio;
	}

	public void setFecha_inicio(String fecha_inicio) {
		this.fecha_inicio = fecha_inicio;
	}

	public String getHora_apertura() {
		return hora_apertura;
	}

	public void setHora_apertura(String hora_apertura) {
		this.hora_apertura = hora_apertura;
	}

	public String getHora_cierre() {
		return hora_cierre;
	}

	public void setHora_cierre(String hora_cierre) {
		this.hora_cierre = hora_cierre;
	}

	public String getBloque() {
		return bloque;
	}

	public void setBloque(String bloque) {
		this.bloque = bloque;
	}

	public String getCantidad_bloques() {
		return cantidad_bloques;
	}

	public void setCantidad_bloques(String cantidad_bloques) {
		this.cantidad_bloques = cantidad_bloques;
	}

	public String getDir_pais() {
		return dir_pais;
	}

	public void setDir_pais(String dir_pais) {
		this.dir_pais = dir_pais;
	}

	public String getDir_provincia() {
		return dir_provincia;
	}

	public void setDir_provincia(String dir_provincia) {
		this.dir_provincia = dir_provincia;
	}

	public String getDir_municipio() {
		return dir_municipio;
	}

	public void setDir_municipio(String dir_municipio) {
		this.dir_municipio = dir_municipio;
	}

	public String getDir_localidad() {
		return dir_localidad;
	}

	public void setDir_localidad(String dir_localidad) {
		this.dir_localidad = dir_localidad;
	}

	public String getDir_cp() {
		return dir_cp;
	}

	public void setDir_cp(String dir_cp) {
		this.dir_cp = dir_cp;
	}

	public String getDir_calle() {
		return dir_calle;
	}

	public void setDir_calle(String dir_calle) {
		this.dir_calle = dir_calle;
	}

	public Integer getDir_altura() {
		return dir_altura;
	}

	public void setDir_altura(Integer dir_altura) {
		this.dir_altura = dir_altura;
	}

	public Float getDir_lat() {
		return dir_lat;
	}

	public void setDir_lat(Float dir_lat) {
		this.dir_lat = dir_lat;
	}

	public Float getDir_lon() {
		return dir_lon;
	}

	public void setDir_lon(Float dir_lon) {
		this.dir_lon = dir_lon;
	}

	public ZonedDateTime  getAudit_created() {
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

	/**
	 * Lists all twenty fields, audit fields included.
	 */
	@Override
	public String toString() {
		return "PuntosDeRetiro [id_punto=" + id_punto + ", descripcion=" + descripcion + ", fecha_inicio="
				+ fecha_inicio + ", hora_apertura=" + hora_apertura + ", hora_cierre=" + hora_cierre + ", bloque="
				+ bloque + ", cantidad_bloques=" + cantidad_bloques + ", dir_pais=" + dir_pais + ", dir_provincia="
				+ dir_provincia + ", dir_municipio=" + dir_municipio + ", dir_localidad=" + dir_localidad + ", dir_cp="
				+ dir_cp + ", dir_calle=" + dir_calle + ", dir_altura=" + dir_altura + ", dir_lat=" + dir_lat
				+ ", dir_lon=" + dir_lon + ", audit_created=" + audit_created + ", audit_user_created="
				+ audit_user_created + ", audit_updated=" + audit_updated + ", audit_user_updated="
				+ audit_user_updated + "]";
	}


	/**
	 * These setters implement ModelInterface, so audit values can be assigned through the
	 * interface without knowing the entity type.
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
