#!/usr/bin/env python3
"""Writes level<N>.bin into src/main/resources.

Format (big-endian): u16 mapWidth; mapWidth * 8 bytes tileMap (index col + row * mapWidth); 128
bytes tileTypes; u16 object count and 4 bytes each, sorted by column (column; row << 5 | parameter
offset bits 8..12; type; parameter offset bits 0..7); u16 parameter length and the parameters.
Parameter layouts follow the comments in ObjectManager.updateObject.
"""
import os
import struct

OUT = os.path.join(os.path.dirname(__file__), '..', 'src', 'main', 'resources')
# Tile index -> tile type: 1 ground, 2 block, 3 wall, 4 ice, 5 thin ground.
TILE_TYPES = bytes([0, 5, 2, 3, 4, 1] + [0] * 122)
GROUND, BLOCK, WALL, ICE, THIN = 1, 2, 3, 4, 5


class Level:
    def __init__(self, width):
        self.width = width
        self.tiles = bytearray(width * 8)
        self.objects = []
        self.params = bytearray()
        self.fill(0, width - 1, 7, 7, GROUND)

    def fill(self, col0, col1, row0, row1, tile):
        for col in range(col0, col1 + 1):
            for row in range(row0, row1 + 1):
                self.tiles[col + row * self.width] = tile

    def add(self, kind, col, row, params=b''):
        offset = len(self.params)
        self.params += bytes(b & 0xff for b in params)
        self.objects.append((col, row << 5 | offset >> 8, kind, offset & 0xff))

    def write(self, name):
        objects = sorted(self.objects, key=lambda o: o[0])
        data = struct.pack('>H', self.width) + bytes(self.tiles) + TILE_TYPES
        data += struct.pack('>H', len(objects)) + b''.join(bytes(o) for o in objects)
        data += struct.pack('>H', len(self.params)) + bytes(self.params)
        with open(os.path.join(OUT, name), 'wb') as out:
            out.write(data)


level = Level(50)
level.fill(12, 13, 7, 7, 0)        # a pit
level.fill(20, 20, 6, 7, WALL)     # a wall
level.fill(25, 30, 7, 7, ICE)      # ice
for col in (4, 5, 6, 16, 17):
    level.add(3, col, 6)           # coins
level.add(2, 35, 6, [0, 0, 33, 38, 0, 0, 0, 0, 3, 0])   # a walker between columns 33 and 38
level.add(33, 45, 6, [0, 0])       # the goal
level.write('level0.bin')

level = Level(50)
level.add(33, 45, 6, [0, 0])
level.write('level1.bin')
