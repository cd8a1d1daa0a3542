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


# level0: the normal character.
level = Level(134)
level.add(34, 3, 6, [6])                               # arrow sign
for col in (5, 6, 7, 112, 113):
    level.add(3, col, 6 if col < 100 else 5)           # coins
level.add(4, 9, 6)                                     # five shots
level.add(5, 11, 6)                                    # key
level.fill(14, 15, 7, 7, 0)                            # pit
level.add(1, 19, 6)                                    # standing enemy
level.fill(22, 22, 6, 7, WALL)                         # wall, one tile high
level.fill(24, 29, 7, 7, ICE)                          # ice
level.add(6, 31, 6, [0, 0])                            # extra life
level.add(2, 34, 6, [0, 0, 33, 38, 0, 0, 0, 0, 3, 0])  # walker between columns 33 and 38
level.add(8, 40, 6)                                    # shield
level.add(13, 43, 6, [0, 0, 0, 0, 0, 40, 4])           # shooter firing upward
level.add(32, 46, 6)                                   # time bonus
level.fill(49, 56, 7, 7, 0)                            # pit with a moving platform
level.add(0, 49, 6, [0, 0, 0, 0, 49, 6, 53, 6, 0, 3, 3])
level.add(23, 60, 6, [0, 0, 0, 0])                     # checkpoint switch
level.fill(64, 71, 7, 7, 0)                            # pit with a speeding platform
level.add(10, 64, 6, [0, 0, 0, 0, 64, 6, 68, 6, 0, 3, 0, 1])
level.add(25, 74, 6)                                   # invincibility
level.add(14, 77, 2, [0, 0, 0, 0, 77, 2, 77, 2, 0, 1]) # homing flyer
level.fill(79, 82, 7, 7, 0)                            # pit with a rope
level.add(9, 81, 0, [0, 0, 0, 0, 0, 81, 0, 0, 0, 0, 0, 7])
level.add(7, 86, 6, [0, 0, 86, 91])                    # push block, columns 86 to 91
level.fill(92, 97, 5, 7, BLOCK)                        # ledge reached from the block
level.add(36, 104, 6, [0, 0, 104, 100, 0, 0, 3])       # grabber
level.add(12, 110, 6, [100, 0])                         # wind to the right
level.add(16, 118, 7, [0, 0, 0, 0, 0, 0, 160, 30, 0, 7])  # jumper
level.add(33, 128, 6, [0, 0])                          # goal
level.write('level0.bin')

# level1: the bonus character.
level = Level(92)
for col in (2, 3, 4, 62, 63, 64):
    level.add(3, col, 6)                               # coins
level.add(4, 6, 6)                                     # the weapon: glide and deflect
level.add(34, 8, 6, [6])                               # arrow sign
level.fill(11, 16, 7, 7, 0)                            # pit with a circling platform
level.add(11, 12, 6, [0, 0, 0, 0, 12, 4, 0, 0, 3, 3])
level.add(8, 20, 6)                                    # shield
level.add(17, 26, 6, [0, 0, 90, 0, 0, 30, 5])          # shooter firing left
level.fill(32, 37, 7, 7, 0)                            # pit with a crumbling platform
level.add(21, 34, 6, [0, 0, 0, 0, 0, 6, 0, 5, 0])
level.add(35, 39, 6, [0, 0, 0, 0, 0, 0, 0, 0])         # starts the chase
level.add(19, 42, 6, [0, 0, 0, 0, 40, 6, 45, 6, 0, 2, 0, 1])  # charger, held until the chase: bounce on it
level.fill(50, 54, 4, 4, BLOCK)                        # bridge
level.add(15, 51, 4, [0, 0, 0, 0, 50, 4, 52, 4, 0, 2, 1])     # walker on the bridge, held
level.add(29, 68, 2, [0, 0, 0, 0, 68, 2, 68, 2, 0, 3, 4, 20, 0])  # bursting flyer
level.add(33, 85, 6, [0, 0])                           # goal
level.write('level1.bin')
