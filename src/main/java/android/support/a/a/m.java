package android.support.a.a;

import android.graphics.Paint;

/**
 * A path node that is painted: filled in colour c at alpha f_3 when c is not 0, stroked in colour
 * a at alpha d and width b when a is not 0, and trimmed to the part from g to h of its length,
 * shifted by i_2.
 */
final class m extends o
{
	int a = 0;
	float b = 0.0F;
	int c = 0;
	float d = 1.0F;
	float f_3 = 1.0F;
	float g = 0.0F;
	float h = 1.0F;
	float i_2 = 0.0F;
	Paint.Cap j = Paint.Cap.BUTT;
	Paint.Join k = Paint.Join.MITER;
	float l = 4.0F;

	m()
	{
	}

	m(m copy)
	{
		super(copy);
		this.a = copy.a;
		this.b = copy.b;
		this.c = copy.c;
		this.d = copy.d;
		this.f_3 = copy.f_3;
		this.g = copy.g;
		this.h = copy.h;
		this.i_2 = copy.i_2;
		this.j = copy.j;
		this.k = copy.k;
		this.l = copy.l;
	}

	@Override
	final boolean a()
	{
		return false;
	}

}
