package cn.nordatix.worker.bean;

/**
 * One row of the local material search history (MatetrialSearchHistoryDbHelper): row id and keyword.
 */
public class BeanMaterialSearchHistory {

    private int id;
    private String keyWord;

    public BeanMaterialSearchHistory(int id, String keyWord) {
        this.id = id;
        this.keyWord = keyWord;
    }

    public int getId() {
        return id;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
