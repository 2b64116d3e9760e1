-- Tablas del servicio de administración de entidades externas (007), leídas también por los
-- servicios de autenticación. Baja lógica: fecha_baja NULL = vigente.
CREATE TABLE IF NOT EXISTS entidad (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  nombre VARCHAR(100),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL
);
CREATE TABLE IF NOT EXISTS canal (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  nombre VARCHAR(100),
  apikey VARCHAR(100) UNIQUE,
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL
);
CREATE TABLE IF NOT EXISTS rol (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  nombre VARCHAR(100),
  es_ambito INT DEFAULT 0,
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL
);
CREATE TABLE IF NOT EXISTS uri (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  metodo VARCHAR(6),
  ctxroot VARCHAR(100),
  path VARCHAR(255),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL
);
CREATE TABLE IF NOT EXISTS rol_uri (
  id_rol BIGINT REFERENCES rol(id),
  id_uri BIGINT REFERENCES uri(id),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL,
  PRIMARY KEY (id_rol, id_uri)
);
CREATE TABLE IF NOT EXISTS usuario (
  login_name VARCHAR(50) PRIMARY KEY,
  password VARCHAR(255),
  pregunta_secreta VARCHAR(255),
  respuesta_secreta VARCHAR(255),
  email VARCHAR(100),
  nombre VARCHAR(100),
  apellido VARCHAR(100),
  telefono VARCHAR(30),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL
);
CREATE TABLE IF NOT EXISTS usuario_admin (
  login_name_admin VARCHAR(50),
  login_name VARCHAR(50) REFERENCES usuario(login_name),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL,
  PRIMARY KEY (login_name_admin, login_name)
);
CREATE TABLE IF NOT EXISTS usuario_canal (
  login_name VARCHAR(50) REFERENCES usuario(login_name),
  id_canal BIGINT REFERENCES canal(id),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL,
  PRIMARY KEY (login_name, id_canal)
);
CREATE TABLE IF NOT EXISTS usuario_entidad (
  id_entidad BIGINT REFERENCES entidad(id),
  clave_negocio VARCHAR(50),
  login_name VARCHAR(50) REFERENCES usuario(login_name),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL,
  PRIMARY KEY (id_entidad, clave_negocio, login_name)
);
CREATE TABLE IF NOT EXISTS permiso (
  id_entidad BIGINT REFERENCES entidad(id),
  clave_negocio VARCHAR(50),
  id_rol BIGINT REFERENCES rol(id),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL,
  PRIMARY KEY (id_entidad, clave_negocio, id_rol)
);
CREATE TABLE IF NOT EXISTS permiso_canal (
  id_canal BIGINT REFERENCES canal(id),
  id_rol BIGINT REFERENCES rol(id),
  fecha_alta TIMESTAMP DEFAULT CURRENT_TIMESTAMP,
  fecha_baja TIMESTAMP NULL,
  PRIMARY KEY (id_canal, id_rol)
);
-- Rutas (id de configuración) asociadas al apikey de un canal
CREATE TABLE IF NOT EXISTS route (
  id INT,
  api_key VARCHAR(100),
  PRIMARY KEY (id, api_key)
);
CREATE TABLE IF NOT EXISTS ext_key_type (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  nombre VARCHAR(100)
);
CREATE TABLE IF NOT EXISTS ext_key_value (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  id_type BIGINT REFERENCES ext_key_type(id),
  valor VARCHAR(255)
);
-- Roles de cada usuario: los permisos de sus entidades y los de sus canales (baja si una de las dos lo está)
CREATE VIEW IF NOT EXISTS usuario_rol AS
  SELECT ue.login_name, p.id_rol, COALESCE(ue.fecha_baja, p.fecha_baja) AS fecha_baja
  FROM usuario_entidad ue JOIN permiso p ON p.id_entidad = ue.id_entidad AND p.clave_negocio = ue.clave_negocio
  UNION ALL
  SELECT uc.login_name, pc.id_rol, COALESCE(uc.fecha_baja, pc.fecha_baja)
  FROM usuario_canal uc JOIN permiso_canal pc ON pc.id_canal = uc.id_canal;
