-- Dispositivos de los usuarios (006): el último token emitido para cada uno, que el refresh
-- compara, y la fecha del último login, que limita el login recordado.
CREATE TABLE IF NOT EXISTS user_device (
  id INT AUTO_INCREMENT PRIMARY KEY,
  usuario VARCHAR(100) NOT NULL,
  deviceid VARCHAR(255) NOT NULL,
  messagingid VARCHAR(255),
  nombre VARCHAR(100),
  bloqueado BOOLEAN,
  recordar BOOLEAN,
  token VARCHAR(8000),
  expiracion VARCHAR(17),
  fecha_alta TIMESTAMP,
  UNIQUE (usuario, deviceid)
);
