-- The phrase database that ships with the app (built into the asset phrases.db).
-- Colors are hex without '#'; lang holds language names as R.string.origin_lang and
-- R.string.destination_lang give them; sound paths are relative to R.string.url_sound.
PRAGMA user_version = 1;

CREATE TABLE phrase_categories (id INTEGER PRIMARY KEY NOT NULL, image TEXT, fade_image TEXT, color TEXT, status_color TEXT, essential_cat_ids TEXT);
CREATE TABLE phrase_categories_dictionary (id INTEGER PRIMARY KEY NOT NULL, meaning TEXT, lang TEXT, phrase_category_id INTEGER NOT NULL);
CREATE TABLE phrases (id INTEGER PRIMARY KEY NOT NULL, phrase TEXT, category_id INTEGER NOT NULL);
CREATE TABLE phrase_dictionary (id INTEGER PRIMARY KEY NOT NULL, meaning TEXT, lang TEXT, sound TEXT, phrase_id INTEGER NOT NULL);
CREATE TABLE essential_categories (id INTEGER PRIMARY KEY NOT NULL, name TEXT, fade_image TEXT, single_image TEXT, priority INTEGER NOT NULL);
CREATE TABLE essential_categories_dictionary (id INTEGER PRIMARY KEY NOT NULL, meaning TEXT, lang TEXT, essential_category_id INTEGER NOT NULL);
CREATE TABLE essentials (id INTEGER PRIMARY KEY NOT NULL, category_id INTEGER NOT NULL);
CREATE TABLE essential_dictionary (id INTEGER PRIMARY KEY NOT NULL, meaning TEXT, lang TEXT, sound TEXT, essential_id INTEGER NOT NULL);

INSERT INTO phrase_categories VALUES
    (1, 'greetings.png', 'greetings_fade.png', '1E88E5', '1565C0', '1,2'),
    (2, 'restaurant.png', 'restaurant_fade.png', 'E53935', 'C62828', '3');
INSERT INTO phrase_categories_dictionary (meaning, lang, phrase_category_id) VALUES
    ('احوالپرسی', 'persian', 1), ('Greetings', 'english', 1),
    ('در رستوران', 'persian', 2), ('At the restaurant', 'english', 2);

INSERT INTO phrases VALUES
    (1, 'Good morning, how are you?', 1),
    (2, 'Nice to meet you.', 1),
    (3, 'Thank you very much for your help.', 1),
    (4, 'Could I see the menu, please?', 2),
    (5, 'The bill, please.', 2),
    (6, 'I would like a glass of water.', 2);
INSERT INTO phrase_dictionary (meaning, lang, sound, phrase_id) VALUES
    ('صبح بخیر، حالتان چطور است؟', 'persian', 'phrases/fa/1.wav', 1),
    ('Good morning, how are you?', 'english', 'phrases/en/1.wav', 1),
    ('از آشنایی با شما خوشبختم.', 'persian', 'phrases/fa/2.wav', 2),
    ('Nice to meet you.', 'english', 'phrases/en/2.wav', 2),
    ('از کمک شما خیلی ممنونم.', 'persian', 'phrases/fa/3.wav', 3),
    ('Thank you very much for your help.', 'english', 'phrases/en/3.wav', 3),
    ('ممکن است منو را ببینم، لطفاً؟', 'persian', 'phrases/fa/4.wav', 4),
    ('Could I see the menu, please?', 'english', 'phrases/en/4.wav', 4),
    ('صورتحساب، لطفاً.', 'persian', 'phrases/fa/5.wav', 5),
    ('The bill, please.', 'english', 'phrases/en/5.wav', 5),
    ('یک لیوان آب می‌خواهم.', 'persian', 'phrases/fa/6.wav', 6),
    ('I would like a glass of water.', 'english', 'phrases/en/6.wav', 6);

INSERT INTO essential_categories VALUES
    (1, 'numbers', 'numbers_fade.png', 'numbers.png', 1),
    (2, 'colors', 'colors_fade.png', 'colors.png', 2),
    (3, 'days', 'days_fade.png', 'days.png', 3);
INSERT INTO essential_categories_dictionary (meaning, lang, essential_category_id) VALUES
    ('اعداد', 'persian', 1), ('Numbers', 'english', 1),
    ('رنگ‌ها', 'persian', 2), ('Colors', 'english', 2),
    ('روزها', 'persian', 3), ('Days', 'english', 3);

INSERT INTO essentials VALUES (1, 1), (2, 1), (3, 1), (4, 2), (5, 2), (6, 2), (7, 3), (8, 3);
INSERT INTO essential_dictionary (meaning, lang, sound, essential_id) VALUES
    ('یک', 'persian', 'essentials/fa/1.wav', 1), ('one', 'english', 'essentials/en/1.wav', 1),
    ('دو', 'persian', 'essentials/fa/2.wav', 2), ('two', 'english', 'essentials/en/2.wav', 2),
    ('سه', 'persian', 'essentials/fa/3.wav', 3), ('three', 'english', 'essentials/en/3.wav', 3),
    ('قرمز', 'persian', 'essentials/fa/4.wav', 4), ('red', 'english', 'essentials/en/4.wav', 4),
    ('آبی', 'persian', 'essentials/fa/5.wav', 5), ('blue', 'english', 'essentials/en/5.wav', 5),
    ('سبز', 'persian', 'essentials/fa/6.wav', 6), ('green', 'english', 'essentials/en/6.wav', 6),
    ('دوشنبه', 'persian', 'essentials/fa/7.wav', 7), ('Monday', 'english', 'essentials/en/7.wav', 7),
    ('جمعه', 'persian', 'essentials/fa/8.wav', 8), ('Friday', 'english', 'essentials/en/8.wav', 8);
