/*
 * A plain bean for a user record, holding name, contact, status, birth date and split address
 * fields. All of these except dir_altura and the BigInteger id are kept as text.
 * getInsertStatement builds SQL insert text by reflecting over the class's own declared fields.
 * Each non-null field becomes a column named after the field, and the table name is the class's
 * simple name under the given database.
 */
package com.dalrilio.model;

import java.lang.reflect.Field;
import java.math.BigInteger;

public class Usuarios {
	
	private BigInteger id_usuario;
	private String nombre;
	private String apellido;
	private String email;
	private String password;
	private String emailValidado;
	private String estado;
	private String genero;
	private String telefono;
	private String fechaDeNacimiento;
	private String dir_pais;
	private String dir_provincia;
	private String dir_municipio;
	private String dir_localidad;
	private String dir_cp;
	private String dir_calle;
	private Integer dir_altura;
	private String cud;
	
	
	public Usuarios(BigInteger id_usuario, String nombre, String apellido, String email, String password,
			String emailValidado, String estado, String genero, String telefono, String fechaDeNacimiento,
			String dir_pais, String dir_provincia, String dir_municipio, String dir_localidad, String dir_cp,
			String dir_calle, Integer dir_altura, String cud) {
		super();
		this.id_usuario = id_usuario;
		this.nombre = nombre;
		this.apellido = apellido;
		this.email = email;
		this.password = password;
		this.emailValidado = emailValidado;
		this.estado = estado;
		this.genero = genero;
		this.telefono = telefono;
		this.fechaDeNacimiento = fechaDeNacimiento;
		this.dir_pais = dir_pais;
		this.dir_provincia = dir_provincia;
		this.dir_municipio = dir_municipio;
		this.dir_localidad = dir_localidad;
		this.dir_cp = dir_cp;
		this.dir_calle = dir_calle;
		this.dir_altura = dir_altura;
		this.cud = cud;
	}

	public Usuarios(){
		
	}
	
	public BigInteger getId_usuario() {
		return id_usuario;
	}

	public void setId_usuario(BigInteger id_usuario) {
		this.id_usuario = id_usuario;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getApellido() {
		return apellido;
	}

	public void setApellido(String apellido) {
		this.apellido = apellido;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEmailValidado() {
		return emailValidado;
	}

	public void setEmailValidado(String emailValidado) {
		this.emailValidado = emailValidado;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getGenero() {
		return genero;
	}

	public void setGenero(String genero) {
		this.genero = genero;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getFechaDeNacimiento() {
		return fechaDeNacimiento;
	}

	public void setFechaDeNacimiento(String fechaDeNacimiento) {
		this.fechaDeNacimiento = fechaDeNacimiento;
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

	public String getCud() {
		return cud;
	}

	public void setCud(String cud) {
		this.cud = cud;
	}

	@Override
	public String toString() {
		return "Usuarios [id_usuario=" + id_usuario + ", nombre=" + nombre + ", apellido=" + apellido + ", email="
				+ email + ", password=" + password + ", emailValidado=" + emailValidado + ", estado=" + estado
				+ ", genero=" + genero + ", telefono=" + telefono + ", fechaDeNacimiento=" + fechaDeNacimiento
				+ ", dir_pais=" + dir_pais + ", dir_provincia=" + dir_provincia + ", dir_municipio=" + dir_municipio
				+ ", dir_localidad=" + dir_localidad + ", dir_cp=" + dir_cp + ", dir_calle=" + dir_calle
				+ ", dir_altura=" + dir_altura + ", CUD=" + cud + "]";
	}

	/*
	 * GET THE INSERT STATEMENT REPRESENTED BY THE MODEL
	 */
	public String getInsertStatement(String database){
		// getDeclaredFields returns no particular order, so the column order may differ from
		// source order. Columns and values still line up because both are appended in the same
		// pass.
		Field[] fields = this.getClass().getDeclaredFields();
		String campos = "";
		String valores = "";
		
		boolean firstField = true;
		for (int i = 0; i < fields.length; i++) {
			try {
				// Null fields are left out of both lists entirely, so the statement names only the
				// columns that have values.
				if(fields[i].get(this) != null){
					String name = fields[i].getName();
					String value =  fields[i].get(this).toString();
					// A separator is keyed on firstField rather than on i == 0, because the
					// leading fields may be null and skipped.
					if (!firstField) {
						campos = campos + ",";
						valores = valores + ",";
					}
					if(fields[i].get(this) instanceof String){
						// escape backslashes and quotes so the value stays inside the SQL literal
						valores = valores + "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
					}else{
						// Non-string values such as the BigInteger id or the Integer dir_altura go
						// in unquoted, using their toString.
						valores = valores + value;
					}
					// Example: id_usuario 5 and nombre O'Neil, all else null, gives columns
					// id_usuario,nombre and values 5,'O''Neil'. The statement becomes insert into
					// db.Usuarios(id_usuario,nombre)values(5,'O''Neil');.
					campos = campos + name;
					firstField = false;
				}
			} catch (IllegalAccessException e) {
				
			}
		}
		
		// If every field is null, both lists stay empty and the text ends in ()values();.
		return "insert into " + database + "." + this.getClass().getSimpleName() + "(" + campos + ")values(" + valores + ");";
	}
	
	
}
