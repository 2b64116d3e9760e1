-- Usuarios web de los proveedores (014): su login (email y password) y sus datos.
CREATE TABLE IF NOT EXISTS proveedor_web (
  id_usuario VARCHAR(20) PRIMARY KEY,
  email VARCHAR(100) UNIQUE,
  password VARCHAR(100),
  cuit VARCHAR(13),
  cod_proveedor VARCHAR(20),
  id_proveedor VARCHAR(20),
  nombre_proveedor VARCHAR(100),
  nombre VARCHAR(100),
  apellido VARCHAR(100),
  telefono VARCHAR(30),
  cargo VARCHAR(50),
  pregunta_secreta VARCHAR(255),
  respuesta VARCHAR(255),
  primer_login VARCHAR(1),
  admin VARCHAR(1)
);
