CREATE TABLE news_categories (category_id INTEGER PRIMARY KEY, category_title TEXT, category_query TEXT, is_active TEXT);
INSERT INTO news_categories (category_id, category_title, category_query, is_active) VALUES (1, 'General Health', 'Health+News', 'YES');
INSERT INTO news_categories (category_id, category_title, category_query, is_active) VALUES (2, 'Heart & Lung', 'Heart+Lung+Health', 'YES');
INSERT INTO news_categories (category_id, category_title, category_query, is_active) VALUES (3, 'Women''s Health', 'Womens+Health', 'YES');
INSERT INTO news_categories (category_id, category_title, category_query, is_active) VALUES (4, 'Nutrition and Diet', 'Nutrition+Diet', 'YES');
INSERT INTO news_categories (category_id, category_title, category_query, is_active) VALUES (5, 'Mental Health', 'Mental+Health', 'NO');
INSERT INTO news_categories (category_id, category_title, category_query, is_active) VALUES (6, 'Fitness', 'Fitness+Exercise', 'YES');
