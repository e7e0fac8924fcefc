-- Schema of the application; the database name is the mysql_db property of mule-app.properties.
CREATE DATABASE IF NOT EXISTS dalrilio;

CREATE TABLE IF NOT EXISTS dalrilio.Usuarios (
  id_usuario BIGINT AUTO_INCREMENT PRIMARY KEY,
  nombre VARCHAR(255),
  apellido VARCHAR(255),
  email VARCHAR(255),
  password VARCHAR(255),
  emailValidado VARCHAR(255),
  estado VARCHAR(255),
  genero VARCHAR(255),
  telefono VARCHAR(255),
  fechaDeNacimiento DATE,
  dir_pais VARCHAR(255),
  dir_provincia VARCHAR(255),
  dir_municipio VARCHAR(255),
  dir_localidad VARCHAR(255),
  dir_cp VARCHAR(255),
  dir_calle VARCHAR(255),
  dir_altura INT,
  cud VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS dalrilio.PuntosDeRetiro (
  id_punto BIGINT AUTO_INCREMENT PRIMARY KEY,
  descripcion VARCHAR(255),
  fecha_inicio DATE,
  hora_apertura TIME,
  hora_cierre TIME,
  bloque INT,
  cantidad_bloques INT,
  dir_pais VARCHAR(255),
  dir_provincia VARCHAR(255),
  dir_municipio VARCHAR(255),
  dir_localidad VARCHAR(255),
  dir_cp VARCHAR(255),
  dir_calle VARCHAR(255),
  dir_altura INT,
  dir_lat FLOAT,
  dir_lon FLOAT,
  audit_created DATETIME,
  audit_user_created BIGINT,
  audit_updated DATETIME,
  audit_user_updated BIGINT
);

CREATE TABLE IF NOT EXISTS dalrilio.Bicicletas (
  id_bicicleta BIGINT AUTO_INCREMENT PRIMARY KEY,
  modelo VARCHAR(255),
  estado VARCHAR(255),
  descripcion VARCHAR(255),
  id_punto BIGINT,
  audit_created DATETIME,
  audit_user_created BIGINT,
  audit_updated DATETIME,
  audit_user_updated BIGINT
);

CREATE TABLE IF NOT EXISTS dalrilio.Turnos (
  id_turno BIGINT AUTO_INCREMENT PRIMARY KEY,
  inicio DATETIME,
  fin DATETIME,
  estado VARCHAR(255),
  id_bicicleta BIGINT,
  id_usuario BIGINT,
  audit_created DATETIME,
  audit_user_created BIGINT,
  audit_updated DATETIME,
  audit_user_updated BIGINT
);
