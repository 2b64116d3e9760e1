-- Oficina Virtual A&A (012): una fila por etapa alcanzada (InsertOfvirtAaProcessor).
CREATE TABLE IF NOT EXISTS ofvirtaa (
  etapa_id NUMERIC(10)
);
