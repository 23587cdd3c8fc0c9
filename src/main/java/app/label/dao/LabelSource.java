package app.label.dao;

/**
 * Lookups of labels by title, id, name, text or a free query.
 */
public interface LabelSource {

    Oj.f_2 observeByTitle(String title);

    Oj.f_2 observeAll();

    Oj.f_2 observeById(int id);

    Oj.f_2 observeByName(String name);

    Oj.f_2 observeByText(String text);

    Oj.f_2 search(String query);
}
