-- Clave secreta de reCAPTCHA de cada canal (015).
CREATE TABLE IF NOT EXISTS recaptcha (
  api_key VARCHAR(100) PRIMARY KEY,
  secret_key VARCHAR(255)
);
