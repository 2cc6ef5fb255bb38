/*
 * Opens the start screen against the sample data, prints each card's texts and rating, and saves a
 * picture of the window. It waits until the list has at least one card and reads the cards
 * currently laid out. It then draws the whole decor view into a bitmap and writes it as a PNG.
 */
package fenriren.com.br.mylocalsdisplay;

import fenriren.com.br.mylocalsdisplay.activity.EstabelecimentoActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Exemplo de início, fora da bateria de testes: abre a tela inicial como o Android a abre, contra o
 * servidor substituto com os dados de exemplo, imprime o que cada cartão mostra e grava
 * target/tela.png. Executar: mvn -q test -Dtest=ExemploInicio
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExemploInicio extends ComServidor {

    @Test
    public void inicia() throws Exception {
        // A null intent starts the activity as if it were launched without extras.
        EstabelecimentoActivity tela = abre(EstabelecimentoActivity.class, null).get();
        RecyclerView lista = tela.findViewById(R.id.recycler_view_estabelecimentos);
        // Only cards already laid out are printed, which can be fewer than the data holds.
        espera(() -> lista.getChildCount() > 0);
        for (int i = 0; i < lista.getChildCount(); i++) {
            View cartao = lista.getChildAt(i);
            System.out.println("--- cartão " + (i + 1) + ": " + textos(cartao) + ", avaliação "
                    + ((RatingBar) cartao.findViewById(R.id.ratingBar)).getRating());
        }
        View raiz = tela.getWindow().getDecorView();
        // Drawing real pixels relies on the native graphics mode set on the class; the bitmap's
        // size is that of the laid-out window.
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        // The target directory must already exist, as it does after a Maven build.
        try (FileOutputStream saida = new FileOutputStream("target/tela.png")) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("Tela gravada em target/tela.png");
    }
}
