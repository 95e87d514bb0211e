-- Stand-in for the clinic's Oracle database (dbcgh), for trying and testing the affiliate mailer:
-- H2 runs it when a connection opens, with
-- -Ddb.url="jdbc:h2:mem:dbcgh;INIT=RUNSCRIPT FROM 'stubs/dbcgh.sql'".
-- Only the columns that SendAuthentication's query reads, and a few sample affiliates.
DROP TABLE IF EXISTS datos_afiliados;
DROP TABLE IF EXISTS datos_personales;
CREATE TABLE datos_personales (id_personal INT PRIMARY KEY, nombre VARCHAR(60), apepat VARCHAR(60),
	apemat VARCHAR(60), email VARCHAR(100), login VARCHAR(30));
CREATE TABLE datos_afiliados (id_personal INT PRIMARY KEY, codigo VARCHAR(20), estado CHAR(1));
INSERT INTO datos_personales VALUES
	(1, 'Ana', 'Quispe', 'Rojas', 'ana@ejemplo.pe', 'usuario_prueba'),
	(2, 'Rosa', 'Mamani', 'Flores', 'mal@@correo', 'usuario_prueba'),
	(3, 'Carmen', 'Huaman', 'Cruz', '  Carmen.Cruz@Ejemplo.PE ', 'usuario_prueba'),
	(4, 'Lucia', 'Torres', 'Vega', 'lucia@ejemplo.pe', 'usuario_prueba'),
	(5, 'Elena', 'Rios', 'Paz', 'elena@ejemplo.pe', 'usuario_prueba'),
	(6, 'Julia', 'Diaz', 'Soto', 'julia@ejemplo.pe', 'otro_login'),
	(7, 'Maria', 'Lopez', 'Ruiz', 'maria/ejemplo.pe', 'usuario_prueba');
INSERT INTO datos_afiliados VALUES
	(1, 'A001', '1'),
	(2, 'A002', '1'),
	(3, 'A003', 'X'),
	(4, 'A004', '1'),
	(5, 'A005', '0'),
	(6, 'A006', '1'),
	(7, 'A007', '1');
