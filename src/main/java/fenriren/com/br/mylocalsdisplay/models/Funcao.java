/*
 * Realm-stored function record pairing a text name with an establishment id; id_funcao is the
 * primary key, so Realm keeps at most one stored object per id_funcao value, and the other two
 * fields carry no such rule.
 */
package fenriren.com.br.mylocalsdisplay.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Funcao extends RealmObject {

    private int id_estabelecimento;
    private String funcao;
    @PrimaryKey
    private int id_funcao;

    //getters and setters

    public int getId_estabelecimento() {
        return id_estabelecimento;
    }

    public void setId_estabelecimento(int id_estabelecimento) {
        this.id_estabelecimento = id_estabelecimento;
    }

    public String getFuncao() {
        return funcao;
    }

    public void setFuncao(String funcao) {
        this.funcao = funcao;
    }

    public int getId_funcao() {
        return id_funcao;
    }

    public void setId_funcao(int id_funcao) {
        this.id_funcao = id_funcao;
    }
}
