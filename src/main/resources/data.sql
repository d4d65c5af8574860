-- 初始账号 admin，密码 admin123（盐值与哈希由 EncryptionUtil 生成）
INSERT INTO sys_account (username, password, salt, enable, expired) VALUES ('admin', 'f5e656a839c98997eb7d269889304e100c4b0e77', '0912db9f411ea559', TRUE, FALSE);
